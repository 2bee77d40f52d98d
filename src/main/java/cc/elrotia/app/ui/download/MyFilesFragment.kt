/*
 * Shows a toolbar over a two-tab pager of downloaded and device files, linked to a tab strip whose
 * labels come from tabTitleArray by position. The view binding exists only from onCreateView to
 * onDestroyView, and all view access goes through it. Each page selection toggles the storage path
 * text, passes a mode number to the fragment-scoped DownloadViewModel and reports which tab was
 * chosen.
 */
package cc.elrotia.app.ui.download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import cc.elrotia.R
import cc.elrotia.app.databinding.FragmentMyfilesBinding
import cc.elrotia.app.report.AppEventReporter2
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint

/**
 * my File UI
 */
@AndroidEntryPoint
class MyFilesFragment : Hilt_MyFilesFragment(R.layout.fragment_myfiles) {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws if it is read outside
     * that span.
     */
    private var _binding: FragmentMyfilesBinding? = null

    private val binding: FragmentMyfilesBinding get() = _binding!!

    // Scoped to this fragment
    private val downloadViewModel: DownloadViewModel by viewModels()

    private val tabTitleArray = arrayOf(
        R.string.downloads,
        R.string.library
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMyfilesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached while binding is still valid, because after the next line any
        // binding access throws.
        binding.viewPager.adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.window?.let {
            it.statusBarColor =
                requireActivity().resources.getColor(R.color.bg_status_bar)
        }

        AppEventReporter2.homeSceneView("myfile") // UI report

        binding.toolbar.setTitle(R.string.title_my_files)
        val toolbarLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        toolbarLayoutParams.marginStart = binding.toolbar.contentInsetStart

        //initialization
        val viewPager2 = binding.viewPager
        val tabLayout = binding.tabLayout
        viewPager2.adapter = MyFilesPagerAdapter(childFragmentManager, lifecycle, "")

        // The position indexes tabTitleArray directly, so its two entries must match the adapter's
        // page count and order.
        TabLayoutMediator(tabLayout, viewPager2) { tab, position ->
            tab.setText(tabTitleArray[position])
        }.attach()

        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                // Page 0 shows the path and uses mode 1. Any other page, which with two tabs means
                // page 1, uses mode 2 and INVISIBLE, which keeps the text's space in the layout.
                if (position == 0) {
                    binding.textStoragePath.visibility = View.VISIBLE
                    downloadViewModel.changeMusicPlayMode(1)
                    AppEventReporter2.myFileClick("downloads")
                } else {
                    binding.textStoragePath.visibility = View.INVISIBLE
                    downloadViewModel.changeMusicPlayMode(2)
                    AppEventReporter2.myFileClick("library")
                }
            }
        })

    }
}
