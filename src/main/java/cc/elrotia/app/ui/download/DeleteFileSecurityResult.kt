/*
 * Pairs a DeviceMedia with an optional IntentSender and gives the pair value-style equality,
 * hashing and text, all built from both fields.
 */
package cc.elrotia.app.ui.download

import android.content.IntentSender

import cc.elrotia.app.vo.DeviceMedia

class DeleteFileSecurityResult(
    var intentSender: IntentSender?,
    val deviceMedia: DeviceMedia
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeleteFileSecurityResult) return false

        if (intentSender != other.intentSender) return false
        if (deviceMedia != other.deviceMedia) return false

        return true
    }

    override fun hashCode(): Int {
        // A null intentSender hashes to 0 through Kotlin's nullable hashCode, so results without a
        // sender still hash consistently.
        var result = intentSender.hashCode()
        result = 31 * result + deviceMedia.hashCode()
        return result
    }

    override fun toString(): String {
        return "DeleteFileSecurityResult(intentSender=$intentSender, deviceMedia=$deviceMedia)"
    }

}
