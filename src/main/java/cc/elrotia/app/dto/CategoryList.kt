/*
 * Parcelable list of CategoryListItem whose parcel form is a single int: writeToParcel writes 1
 * and none of the items, and createFromParcel reads that int and returns a new empty CategoryList.
 */
package cc.elrotia.app.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.ArrayList

@Keep
class CategoryList : ArrayList<CategoryListItem>(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryList> {
        override fun createFromParcel(parcel: Parcel): CategoryList {
            parcel.readInt()
            return CategoryList()

        }

        override fun newArray(size: Int): Array<CategoryList?> {
            return arrayOfNulls(size)
        }
    }


}
