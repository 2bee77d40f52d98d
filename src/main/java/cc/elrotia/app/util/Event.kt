package cc.elrotia.app.util

/**
 * Wraps a value that should be consumed only once.
 */
open class Event<out T>(val content: T) {

    var hasBeenHandled = false

    /**
     * Returns the content and prevents its use again.
     */
    val contentIfNotHandled: T?
        get() = if (hasBeenHandled) {
            null
        } else {
            // Reading this property flips the flag, so a second read returns null.
            hasBeenHandled = true
            content
        }
}
