/*
 * Builds the pager's fragments on demand: position 0 gives a DownloadFragment carrying argFilePath
 * under ARG_FILE_PATH, and position 1 gives a DeviceFileFragment. FragmentStateAdapter saves and
 * restores these pages through the given fragment manager, tied to the given lifecycle.
 */
package cc.elrotia.app.ui.download

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class MyFilesPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val argFilePath: String?
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = NUM_TABS

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 ->
                DownloadFragment().apply {
                    arguments = Bundle().apply {
                        // argFilePath may be null, and putString then stores null as the value.
                        putString("ARG_FILE_PATH", argFilePath)
                    }
                }
            1 -> DeviceFileFragment()
            else -> {
                DownloadFragment()
            }
        }
    }

    companion object {
        private const val NUM_TABS = 2
    }
}
