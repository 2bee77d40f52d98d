package cc.elrotia.app.util

/**
 * The companion factories in Resource create SUCCESS, ERROR and LOADING.
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
