/*
 * Shows the home screen: a tab bar bound to a pager of tab pages, a feedback button with a red
 * dot, and a download-by-link flow. A link placed in the current back stack entry's
 * SavedStateHandle under KEY_DOWNLOAD_VIA_LINK makes the view model fetch video info. Each new
 * result opens the video-format bottom sheet, and a result with no content shows a toast. The tab
 * titles are built in onAttach because initView reads them from onViewCreated. The binding is only
 * usable between onCreateView and onDestroyView.
 */
package cc.elrotia.app.ui.homeNew

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import cc.elrotia.R
import cc.elrotia.app.NavGraphDirections
import cc.elrotia.app.databinding.FragmentHome3Binding
import cc.elrotia.app.ui.dialog.PromotedFeedbackDialogFragment
import cc.elrotia.app.ui.home.HomeViewModel
import cc.elrotia.app.util.createCacheInfo
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.util.showDialogFragmentAllowStateLoss
import cc.elrotia.app.util.toast
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class Home3Fragment : Hilt_Home3Fragment(R.layout.fragment_home3) {

    /**
     * Non-null only from onCreateView until onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: FragmentHome3Binding? = null
    private val binding get() = _binding!!
    /**
     * Pairs of tab index and title; must be filled in onAttach before initView runs.
     */
    private lateinit var tabList: List<Pair<Int, String>>
    private val viewModel by viewModels<HomeViewModel>()
    private val navController by lazy { findNavController() }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        tabList = listOf(
            0 to resources.getString(R.string.home_tab_pop),
            1 to resources.getString(R.string.home_tab_for_you),
            2 to resources.getString(R.string.home_tab_music),
            3 to resources.getString(R.string.home_tab_interesting),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHome3Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The mediator and adapter are released while the binding still exists, because binding is
        // nulled right after.
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        binding.pager.adapter = null
        _binding = null
        // Dropping the stored link means a later view's observer does not start by receiving this
        // same link.
        navController.currentBackStackEntry?.savedStateHandle?.remove<String>("key_download_via_link")
        super.onDestroyView()
    }

    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // The LiveData is scoped to viewLifecycleOwner, so links set after onDestroyView are not
        // handled here.
        navController.currentBackStackEntry?.savedStateHandle?.getLiveData<String>(KEY_DOWNLOAD_VIA_LINK)?.observe(viewLifecycleOwner) { link ->
            // Only fetch when the link differs from the one already requested
            if (viewModel.preDownloadViaLink != link) {
                viewModel.preDownloadViaLink = link
                viewModel.getVideoInfo(
                    url = link,
                    outputFile = requireActivity().createCacheInfo(link)
                )
            }
        }

        // contentIfNotHandled yields data only the first time an event is read. A repeated
        // delivery of an already handled event with content therefore does nothing, while an event
        // whose content is null shows the toast.
        viewModel.videoInfo.observe(viewLifecycleOwner) {
            val data = it.contentIfNotHandled
            if (data != null) {
                navController.safeNavigate(
                    NavGraphDirections.actionGlobalOpenBottomsheetVideoformat(
                        data,
                        true
                    )
                )
            } else if (it.content == null) {
                toast(R.string.toast_no_video_to_download)
            }
        }
    }

    private fun initView() {
        binding.pager.adapter = HomePagerAdapter(
            fragmentManager = childFragmentManager,
            tabList = tabList
        )

        // Passing tabCount == 0 as the selected flag selects only the first tab added; tab 1 is
        // selected afterwards.
        for ((_, second) in tabList) {
            binding.layoutTab.addTab(
                binding.layoutTab.newTab()
                    .apply {
                        text = second
                        view.setOnClickListener {
                        }
                    },
                binding.layoutTab.tabCount == 0
            )
        }
        binding.layoutTab.setupWithViewPager(binding.pager)
        // Index 1 is the second title in tabList, so the pager opens on that page.
        binding.layoutTab.selectTab(binding.layoutTab.getTabAt(1), true)

        binding.layoutTab.setupWithViewPager(binding.pager)
        binding.layoutTab.selectTab(binding.layoutTab.getTabAt(1), true)

        binding.editSearch.setOnClickListener {

        }
        binding.buttonOpenMenu.setOnClickListener {
            // Resetting the remembered link lets the same link start a fetch again the next time
            // it arrives.
            viewModel.preDownloadViaLink = ""
        }
        binding.includeFeedback.run {
            // The red dot follows the view model flag; tapping feedback clears the flag, hides the
            // dot and opens the dialog.
            if (viewModel.homeFeedbackRedDotShown) {
                imageFeedbackRedDot.visibility = View.VISIBLE
            } else {
                imageFeedbackRedDot.visibility = View.GONE
            }
            layoutFeedback.setOnClickListener {
                viewModel.homeFeedbackRedDotShown = false
                imageFeedbackRedDot.visibility = View.GONE
                showDialogFragmentAllowStateLoss(
                    parentFragmentManager,
                    PromotedFeedbackDialogFragment(),
                    "PromotedFeedBackDialogFragment"
                )
            }
        }
    }

    companion object {
        /**
         * Matches the literal key removed in onDestroyView.
         */
        const val KEY_DOWNLOAD_VIA_LINK = "key_download_via_link"
    }
}
