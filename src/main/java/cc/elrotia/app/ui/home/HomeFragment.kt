/*
 * Runs the home screen: it builds a row of trending-site shortcuts, may show a how-to-use button,
 * loads a native ad, and turns a link handed back through the navigation back stack into a video
 * lookup. onCreateView inflates the bindings and sets the stub listeners before onViewCreated
 * calls initView. A link arrives under KEY_DOWNLOAD_VIA_LINK in this entry's saved state and goes
 * to viewModel.getVideoInfo. The results come back through the videoInfo and isOkToDownload
 * LiveData, which open the format sheet or the download destination. The binding is dropped in
 * onDestroyView, and the async ad callbacks check for that before touching views.
 */
package cc.elrotia.app.ui.home

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.net.toUri
import androidx.fragment.app.viewModels
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.fragment.findNavController
import cc.elrotia.BuildConfig
import cc.elrotia.R
import cc.elrotia.app.NavGraphDirections
import cc.elrotia.app.advertisement.getNativeAd
import cc.elrotia.app.advertisement.nativeAdIdsHome
import cc.elrotia.app.databinding.FragmentHomeBinding
import cc.elrotia.app.databinding.ItemFabHowtouseBinding
import cc.elrotia.app.util.Event
import cc.elrotia.app.util.createCacheInfo
import cc.elrotia.app.util.safeNavigate
import cc.elrotia.app.util.toast
import cc.elrotia.app.vo.TrendingWebsite
import cc.elrotia.app.vo.VideoInfo
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment(R.layout.fragment_home) {

    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter throws through
     * checkNotNull outside that window, so callbacks that may run later read _binding directly.
     */
    private var _binding: FragmentHomeBinding? = null
    private val binding get() = checkNotNull(_binding)
    private var _bindingFab: ItemFabHowtouseBinding? = null
    private val bindingFab get() = checkNotNull(_bindingFab)

    private val viewModel: HomeViewModel by viewModels()
    /**
     * Resolved on first use and then cached for the fragment's lifetime, so it outlives each view
     * instance.
     */
    private val navController by lazy { findNavController() }

    /**
     * Builds one shortcut view with the placeholder style passed as its default style resource.
     * Tapping it hands the site's url to goWebView.
     */
    private fun createTextView(website: TrendingWebsite): TextView {
        return TextView(
            requireActivity(),
            null,
            0,
            R.style.popular_website_placeholder
        ).apply {
            // Views created in code have no id, and each shortcut needs its own so binding.flow
            // can reference it.
            id = View.generateViewId()
            text = getString(website.titleRes)
            // The arguments are start, top, end and bottom, so the logo is drawn above the title.
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                website.logoRes,
                0,
                0
            )
            setOnClickListener {
                goWebView(website.url)
            }
        }
    }

    /**
     * Sets up the shared top bar for the home screen, fills the trending shortcuts, inflates the
     * how-to-use stub and requests a native ad.
     */
    private fun initView() {
        binding.includeTop.run {
            layoutButtonHome.visibility = View.GONE
            layoutButtonBack.visibility = View.GONE
            layoutPaddingStart.visibility = View.VISIBLE
            layoutViewAction.visibility = View.GONE
            layoutPaddingEnd.visibility = View.GONE
            layoutButtonAdd.visibility = View.VISIBLE
            layoutButtonDownload.visibility = View.GONE
            layoutEditUrl.run {
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_24_black, 0, 0, 0)
                // This value is in raw pixels, not dp.
                compoundDrawablePadding = 12
                // With focus disabled, tapping the url field does not bring up the keyboard, so
                // the field acts only as a click target.
                isFocusableInTouchMode = false
                isFocusable = false
                setOnClickListener {
                }
            }
            layoutButtonAdd.setOnClickListener {
                // Clearing preDownloadViaLink lets the next delivered link pass the equality check
                // in onViewCreated, even if it matches the previous one.
                viewModel.preDownloadViaLink = ""
                viewModel.preUserSelectedFormatHome = ""
            }
        }

        binding.flow.run {
            trendingList.forEach { webInfo ->
                createTextView(webInfo).also { textView ->
                    binding.layoutFlowContainer.addView(textView)
                    // Each view is first added to layoutFlowContainer and then registered with
                    // flow. Flow can only reference views that already share its container.
                    binding.flow.addView(textView)
                }
            }
        }

        // Only the stub matching BuildConfig.FLAVOR is inflated: "online" picks stubFabOnline and
        // any other flavor picks stubFabOffline. The click handler comes from the inflate
        // listeners set in onCreateView.
        if (viewModel.howToUseButtonVisibility) {
            when (BuildConfig.FLAVOR) {
                "online" -> binding.stubFabOnline.inflate()
                else -> binding.stubFabOffline.inflate()
            }
        }

        getNativeAd(
            requireActivity(),
            object : NativeAd.OnNativeAdLoadedListener {
                override fun onNativeAdLoaded(ad: NativeAd) {
                    // The ad can arrive after the fragment is detached or its view destroyed. In
                    // that case it is destroyed at once instead of being bound to a dead view.
                    if (!isAdded || _binding == null) {
                        ad.destroy()
                        return
                    }

                    val style = NativeTemplateStyle.Builder()
                        .withMainBackgroundColor(ColorDrawable(resources.getColor(R.color.white)))
                        .build()
                    binding.layoutAd.run {
                        setStyles(style)
                        setNativeAd(ad)
                    }
                    binding.layoutAd.visibility = View.VISIBLE
                }
            },
            object : AdListener() {
                override fun onAdFailedToLoad(p0: LoadAdError) {
                    // Safe calls are used because a failure can be reported after onDestroyView
                    // has cleared the binding.
                    _binding?.layoutAd?.visibility = View.GONE
                }
            },
            nativeAdIdsHome

        )

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        _bindingFab = ItemFabHowtouseBinding.inflate(inflater, container, false)

        // These listeners must be set before initView inflates a stub in onViewCreated. Set later,
        // they would miss the inflation, and the button would get no click handler.
        binding.stubFabOffline.setOnInflateListener { _, inflated ->
            inflated.setOnClickListener { setupFab(it) }
        }
        binding.stubFabOnline.setOnInflateListener { _, inflated ->
            inflated.setOnClickListener { setupFab(it) }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null

        // Removing the stored link keeps a recreated view from receiving the old value again when
        // it calls getLiveData on the same entry.
        navController.currentBackStackEntry?.savedStateHandle?.remove<String>(KEY_DOWNLOAD_VIA_LINK)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()

        // Watches this entry's saved state for a link stored under KEY_DOWNLOAD_VIA_LINK. A link
        // equal to preDownloadViaLink is skipped: "a" followed by "a" fetches once, while "a"
        // followed by "b" fetches twice.
        navController.currentBackStackEntry?.savedStateHandle?.getLiveData<String>(
            KEY_DOWNLOAD_VIA_LINK
        )?.observe(
            viewLifecycleOwner,
            { childLink ->
                if (viewModel.preDownloadViaLink == childLink) return@observe
                viewModel.preDownloadViaLink = childLink

                val activity = requireActivity()
                // The cache info is derived from the same link and passed along with it.
                viewModel.getVideoInfo(childLink, activity.createCacheInfo(childLink))
            })

        viewModel.videoInfo.observe(
            viewLifecycleOwner,
            ::onVideoInfoEvent
        )

        viewModel.isOkToDownload.observe(
            viewLifecycleOwner,
            ::onOkToDownloadEvent
        )
    }

    private fun onOkToDownloadEvent(event: Event<Boolean>) {
        // Only a true value navigates, by deep-link URI, to the download destination. False or
        // null does nothing.
        if (event.contentIfNotHandled == true) navController.navigate(
            NavDeepLinkRequest.Builder.fromUri("app://elrotia.cc/download".toUri()).build()
        )
    }

    private fun onVideoInfoEvent(event: Event<VideoInfo?>) {
        // A non-null VideoInfo opens the format bottom sheet through safeNavigate, with true as
        // the second argument.
        event.contentIfNotHandled?.let { videoInfo ->
            navController.safeNavigate(
                NavGraphDirections.actionGlobalOpenBottomsheetVideoformat(videoInfo, true)
            )
        }

        // The toast appears only when both contentIfNotHandled and content return null.
        if (event.contentIfNotHandled == null && event.content == null)
            toast(R.string.toast_no_video_to_download)
    }

    // Runs when the how-to-use button is tapped; the button is then hidden for good.
    private fun setupFab(view: View) {
        (view as? ExtendedFloatingActionButton)?.also { fab ->
            fab.visibility = if (viewModel.howToUseButtonVisibility) View.VISIBLE else View.GONE
            fab.text = getString(R.string.how_to_use)
                .lowercase(Locale.getDefault())
                .capitalize(Locale.getDefault())
            fab.visibility = View.GONE
            viewModel.howToUseButtonVisibility = false
        }
    }

    companion object {
        /**
         * Key under which a link is read from, and on view destruction removed from, this back
         * stack entry's saved state handle.
         */
        const val KEY_DOWNLOAD_VIA_LINK = "key_download_via_link"
    }

    private fun goWebView(url: String) {
    }
}
