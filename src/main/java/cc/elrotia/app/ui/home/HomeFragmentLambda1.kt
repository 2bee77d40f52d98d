/*
 * Click listener that passes the clicked view, together with the stored dialog fragment and
 * DeviceMedia, to a static handler on DeviceFileMoreOptionDialogFragment.
 */
package cc.elrotia.app.ui.home

import android.view.View
import cc.elrotia.app.ui.download.DeviceFileMoreOptionDialogFragment
import cc.elrotia.app.vo.DeviceMedia

class `HomeFragment$$ExternalSyntheticLambda1`(
    @JvmField val fragment: DeviceFileMoreOptionDialogFragment,
    @JvmField val media: DeviceMedia
) : View.OnClickListener {

    override fun onClick(view: View) {
        DeviceFileMoreOptionDialogFragment.`$r8$lambda$swMxn8Be_3D3lxY3XVY_U9oYWhw`(fragment, media, view)
    }
}
