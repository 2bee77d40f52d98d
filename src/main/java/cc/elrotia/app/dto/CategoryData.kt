/*
 * Category payload whose four properties map to JSON keys, some containing spaces. All four have
 * defaults, so CategoryDataJsonAdapter can build one when any key is absent.
 */
package cc.elrotia.app.dto

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CategoryData(
    @Json(name = "Genre")
    val genreList: List<CategoryListItem> = listOf(),

    @Json(name = "Rank List")
    val rankList: List<CategoryListItem> = listOf(),

    @Json(name = "Banner")
    var bannerList: List<CategoryBannerItem> = listOf(),

    @Json(name = "New Single")
    var newSingleItem: CategoryNewSingleItem = CategoryNewSingleItem()
)
