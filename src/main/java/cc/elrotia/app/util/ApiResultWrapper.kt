/*
 * Turns a suspending API call into one of three outcomes, so callers branch with a when instead of
 * catching exceptions. safeApiCall switches to the given dispatcher and sorts the thrown type.
 */
package cc.elrotia.app.util

import java.io.IOException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import retrofit2.HttpException

/**
 * The outcome of one API call: its value, a failure with the server's or the exception's message,
 * or no network.
 */
sealed class ApiResultWrapper<out T> {
    data class Success<out T>(val value: T) : ApiResultWrapper<T>()
    data class Failure(val error: String? = null) : ApiResultWrapper<Nothing>()
    object NetworkError : ApiResultWrapper<Nothing>()
}

/**
 * Runs apiCall on dispatcher. An IOException means the network failed; an HTTP error status or any
 * other exception is a Failure.
 */
suspend fun <T> safeApiCall(
    dispatcher: CoroutineDispatcher,
    apiCall: suspend () -> T
): ApiResultWrapper<T> = withContext(dispatcher) {
    try {
        ApiResultWrapper.Success(apiCall.invoke())
    } catch (throwable: Throwable) {
        // IOException is tested first. HttpException is not an IOException, so it gets its own
        // branch. HttpException.message() gives the status line's reason text, and any other
        // throwable gives its own message, which may be null.
        when (throwable) {
            is IOException -> ApiResultWrapper.NetworkError
            is HttpException -> ApiResultWrapper.Failure(throwable.message())
            else -> ApiResultWrapper.Failure(throwable.message)
        }
    }
}
