/*
 * Carries the file path argument for DeviceFileFragment, writing it to a Bundle under one key and
 * rebuilding it from that key.
 */
package cc.elrotia.app.ui.download

import android.os.Bundle

import androidx.navigation.NavArgs

/**
 * DeviceFileFragment
 */
data class DeviceFileFragmentArgs(
    val modArgFilePath: String = ""
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("modArgFilePath", this.modArgFilePath)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeviceFileFragmentArgs {
            // Sets the class loader used when unpacking the bundle's values.
            bundle.setClassLoader(DeviceFileFragmentArgs::class.java.classLoader)
            val __modArgFilePath : String?
            if (bundle.containsKey("modArgFilePath")) {
                __modArgFilePath = bundle.getString("modArgFilePath")
                if (__modArgFilePath == null) {
                    throw IllegalArgumentException("Argument \"modArgFilePath\" is marked as non-null but was passed a null value.")
                }
            } else {
                __modArgFilePath = ""
            }
            return DeviceFileFragmentArgs(__modArgFilePath)
        }
    }
}
