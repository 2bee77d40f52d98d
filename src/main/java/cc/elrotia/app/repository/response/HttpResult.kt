/*
 * Wraps an HTTP call's outcome as either a typed result or a failure.
 */
package cc.elrotia.app.repository.response

sealed class HttpResult<out T : Any?> {

    class Success<out T: Any>(val result: T) : HttpResult<T>()

    class Error(e: Throwable) : HttpResult<Nothing>()
}
