/*
 * Mutable holder of a video's url, title and thumbnail, each defaulting to an empty string.
 */
package cc.elrotia.app

data class ConvertItem(
    var url:String = "",
    var title: String  = "",
    var thumbnail:String = ""
)
