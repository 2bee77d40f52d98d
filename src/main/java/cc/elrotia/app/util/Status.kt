package cc.elrotia.app.util

/**
 * The companion factories in Resource create only SUCCESS and ERROR.
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
