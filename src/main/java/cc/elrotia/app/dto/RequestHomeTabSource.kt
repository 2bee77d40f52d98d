/*
 * Describes a request for one page of a home tab's source list, with region defaulting to "US" and
 * count to 10; equality, hashing and text form are written by hand over all four properties.
 */
package cc.elrotia.app.dto

import com.squareup.moshi.JsonClass

/**
 * 拉取首页tabSource的数据
 */
@JsonClass(generateAdapter = true)
class RequestHomeTabSource(val category_id: Int, val offset: Int, val region: String = "US", val count: Int = 10){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestHomeTabSource) return false

        if (category_id != other.category_id) return false
        if (offset != other.offset) return false
        if (region != other.region) return false
        if (count != other.count) return false

        return true
    }

    /**
     * Combines the four hashes with factor 31 over the same properties equals compares, so equal
     * requests always hash alike.
     */
    override fun hashCode(): Int {
        var result = category_id.hashCode()
        result = 31 * result + offset.hashCode()
        result = 31 * result + region.hashCode()
        result = 31 * result + count.hashCode()
        return result
    }

    override fun toString(): String {
        return "RequestHomeTabSource(category_id=$category_id, offset=$offset, region=$region, count=$count)"
    }


}
