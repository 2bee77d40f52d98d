/*
 * Holds version data for an offline update and passes it between Android components as a
 * Parcelable; it is also marked for kotlinx serialization and kept from shrinking.
 */
package cc.elrotia.app.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class OfflineUpdateInfo (
        val versionName : String,
        val versionCode : Int,
        val forceUpdate : Int,
        val url : String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out in the order versionName, versionCode, forceUpdate, url, and createFromParcel
     * must read them back in that same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(versionName)
        out.writeInt(versionCode)
        out.writeInt(forceUpdate)
        out.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OfflineUpdateInfo> {
            override fun createFromParcel(parcel: Parcel) = OfflineUpdateInfo(parcel.readString()!!,
                    parcel.readInt(), parcel.readInt(), parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<OfflineUpdateInfo?>(size)
        }
    }
}
