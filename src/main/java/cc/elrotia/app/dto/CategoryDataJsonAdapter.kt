/*
 * Converts a JSON object with the keys Genre, Rank List, Banner and New Single to and from
 * CategoryData, handing each value to a list or item adapter obtained from the Moshi instance.
 * fromJson records which keys it saw as cleared bits in a mask. When all four were seen, it calls
 * the constructor directly; otherwise it calls Kotlin's default-argument constructor through
 * reflection, so absent keys take the defaults declared in CategoryData. That reflective
 * constructor is looked up once and cached in constructorRef.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryDataJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryData>(){
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Genre",
        "Rank List",
        "Banner",
        "New Single"
    )

    /**
     * Used for both Genre and Rank List, which share the element type.
     */
    private val listOfCategoryListItemAdapter: JsonAdapter<List<CategoryListItem>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, CategoryListItem::class.java),
            emptySet(),
            "genreList"
        )

    private val listOfCategoryBannerItemAdapter: JsonAdapter<List<CategoryBannerItem>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, CategoryBannerItem::class.java),
            emptySet(),
            "bannerList"
        )

    private val categoryNewSingleItemAdapter: JsonAdapter<CategoryNewSingleItem> =
        moshi.adapter(
            CategoryNewSingleItem::class.java,
            emptySet(),
            "newSingleItem"
        )



    @Volatile
    private var constructorRef: Constructor<CategoryData>? = null
    override fun fromJson(reader: JsonReader): CategoryData? {
        var genreList: List<CategoryListItem>? = null
        var rankList: List<CategoryListItem>? = null
        var bannerList: List<CategoryBannerItem>? = null
        var newSingleItem: CategoryNewSingleItem? = null
        // Starts with every bit set, and bit i is cleared when the key at option index i is read.
        // A bit still set marks a property that should take its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    genreList = listOfCategoryListItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "genreList",
                        "Genre",
                        reader
                    )
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    rankList = listOfCategoryListItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "rankList",
                        "Rank List",
                        reader
                    )
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    bannerList = listOfCategoryBannerItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "bannerList",
                        "Banner", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    newSingleItem = categoryNewSingleItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newSingleItem",
                        "New Single", reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 1, 2, 4 and 8 from -1 leaves -16, so this branch means all four keys
        // arrived and none of the casts meets null.
        return if (mask0 == -16) {
            CategoryData(
                genreList = genreList as List<CategoryListItem>,
                rankList = rankList as List<CategoryListItem>,
                bannerList = bannerList as List<CategoryBannerItem>,
                newSingleItem = newSingleItem as CategoryNewSingleItem

            )
        } else {
            // The parameters are the four properties, the mask and Kotlin's marker type. For
            // example, JSON with only Genre leaves mask0 at -2, so rankList, bannerList and
            // newSingleItem are passed as null and replaced by their defaults.
            val localConstructor: Constructor<CategoryData> = this.constructorRef ?:
            CategoryData::class.java.getDeclaredConstructor(
                List::class.java, List::class.java, List::class.java,CategoryNewSingleItem::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(
                genreList,
                rankList,
                bannerList,
                newSingleItem, mask0,
                null
            )


        }
    }

    override fun toJson(writer: JsonWriter, value_: CategoryData?) {
        // A null value is rejected, and the keys are written in the same order as the options
        // table.
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("Genre")
        listOfCategoryListItemAdapter.toJson(writer, value.genreList)
        writer.name("Rank List")
        listOfCategoryListItemAdapter.toJson(writer, value.rankList)
        writer.name("Banner")
        listOfCategoryBannerItemAdapter.toJson(writer, value.bannerList)
        writer.name("New Single")
        categoryNewSingleItemAdapter.toJson(writer, value.newSingleItem)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "CategoryData" + ")"
    }
}
