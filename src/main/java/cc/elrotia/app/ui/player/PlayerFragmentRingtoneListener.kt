/*
 * On confirmation, opens the system screen where this app can be allowed to modify system
 * settings; the passed uri is unused.
 */
package cc.elrotia.app.ui.player

class PlayerFragmentRingtoneListener(val fragment: cc.elrotia.app.ui.player.PlayerFragment) : cc.elrotia.app.ui.dialog.SetAsRingtoneDialogFragment.SetAsRingtoneListener {
    override fun onConfirm(uri: android.net.Uri?) {
        val intent = android.content.Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS)
        // A package: uri scopes the settings screen to this app's own entry.
        intent.setData(android.net.Uri.parse("package:" + fragment.requireActivity().packageName))
        fragment.startActivity(intent)
    }
}
