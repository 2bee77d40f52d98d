/*
 * Runs a home screen with a search field, a search button, a popup menu, a download button and a
 * vertical list driven by DiscoverFragmentAdapter. When the view is created it shows a progress
 * indicator, observes the category state from HomeMusicViewModel and then requests the categories.
 * Each delivered state hides the progress indicator. An error or network error shows the error
 * layout and fills the list from local items, while a success with data rebuilds it through
 * parseData. Both paths refill the shared homeItemList and pass it to the adapter through
 * updateView, and the refresh text sends the same request again.
 */
package cc.elrotia.app.ui.homeMusic

import android.annotation.SuppressLint
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.databinding.FragmentHome4Binding
import cc.elrotia.app.dto.CategoryData
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.ui.discover.DiscoverFragmentAdapter
import cc.elrotia.app.ui.discover.item.BaseHomeItem
import cc.elrotia.app.ui.download.PlayListViewModel
import cc.elrotia.app.ui.homeMusic.item.TrendingItem
import cc.elrotia.app.util.safeNavigate
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint
class Home4Fragment : Hilt_Home4Fragment(R.layout.fragment_home4) {

    private var _binding: FragmentHome4Binding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException from the non-null assertion.
     */
    private val binding: FragmentHome4Binding get() = _binding!!

    private lateinit var homeMusicAdapter: DiscoverFragmentAdapter
    private val musicViewModel: HomeMusicViewModel by viewModels()
    /**
     * Resolved on first use with no locking, so it must be read on the main thread while the
     * fragment is attached to a navigation host.
     */
    private val navController: NavController by lazy(LazyThreadSafetyMode.NONE) {  findNavController() }
    /**
     * Shared by parseData and useLocalData, which both clear it before refilling it.
     */
    private val homeItemList = ArrayList<BaseHomeItem>()

    // ViewModel
    private val playListViewModel: PlayListViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentHome4Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter before the binding is dropped, since the adapter is a fragment
        // field and would otherwise stay linked to a destroyed RecyclerView.
        binding.list.adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        AppEventReporter2.homeSceneView("main")
        binding.textRefresh.setOnClickListener {
            binding.progress.isVisible = true
            binding.layoutNetworkError.isVisible = false
            loadData()
        }
        // Shown before the request starts and hidden by the first non-null state of any kind,
        // including states the when below ignores.
        binding.progress.isVisible = true
        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed; a null
        // event or null content skips the whole block.
        musicViewModel.musicCategoryState.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let {
                binding.progress.isVisible = false
                when(it) {
                    is MusicCategoryUiState.Error, is MusicCategoryUiState.NetworkError -> {
                        binding.layoutNetworkError.isVisible = true
                        useLocalData()
                    }
                    is MusicCategoryUiState.Success -> {
                        binding.layoutNetworkError.isVisible = false
                        // A success with null data hides the error layout but leaves the list as
                        // it was.
                        it.data?.let {tempData ->
                            parseData(tempData)
                        }
                    }
                    else -> {
                        /**Nothing**/
                    }
                }
            }
        }
        // Runs after the observer is registered, so the result reaches this screen's handler.
        loadData()
    }

    private fun initView() {
        binding.editSearch.setOnClickListener {
            AppEventReporter2.homeSceneClick("input_search")
            // The search field and the search button report the same event and open the search
            // screen with the same arguments.
            navController.safeNavigate(Home4FragmentDirections.actionHome4ToSearch3(argFrom = "keywords", argIsSearch3 = true))
        }
        binding.buttonSearch.setOnClickListener {
            AppEventReporter2.homeSceneClick("input_search")
            navController.safeNavigate(Home4FragmentDirections.actionHome4ToSearch3(argFrom = "keywords", argIsSearch3 = true))
        }
        binding.buttonOpenMenu.setOnClickListener {
            AppEventReporter2.homeSceneClick("search_icon")
            showMenu(it)
        }
        binding.buttonDownload.setOnClickListener {
            navController.safeNavigate(Home4FragmentDirections.actionHome4ToDownload())
        }

        binding.list.apply {
            homeMusicAdapter = DiscoverFragmentAdapter()
            val linearLayoutManager = LinearLayoutManager(requireContext())
            linearLayoutManager.orientation = RecyclerView.VERTICAL
            layoutManager = linearLayoutManager
            adapter = homeMusicAdapter
        }
    }

    private fun loadData() {
        musicViewModel.getMusicCategory()
    }

    private fun parseData(tempData: CategoryData) {

        Timber.d("parseData size: ${homeItemList.size}")

        homeItemList.clear()

        homeItemList.add(TrendingItem(this@Home4Fragment))

        updateView()
    }

    @SuppressLint("RestrictedApi")
    private fun showMenu(v: View) {
        val popup = PopupMenu(requireActivity(), v, Gravity.END, 0, R.style.HomePopupMenuStyle)
        popup.menuInflater.inflate(R.menu.menu_home_add, popup.menu)

        // setOptionalIconsVisible is a restricted API, hence the SuppressLint, and it is only
        // reached when the menu really is a MenuBuilder.
        if (popup.menu is MenuBuilder) {
            val menuBuilder = popup.menu as MenuBuilder
            menuBuilder.setOptionalIconsVisible(true)
            for (item in menuBuilder.visibleItems) {
                // Converts 3dp to pixels for the horizontal icon inset, e.g. a density of 2.0
                // gives 6px on each side; items without an icon keep it unchanged.
                val iconMarginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3F, resources.displayMetrics).toInt()
                if (item.icon != null) {
                    item.icon = InsetDrawable(item.icon, iconMarginPx, 0, iconMarginPx, 0)
                }
            }
        }

        // Returns true for the three handled ids so the click is consumed, and false for any other
        // id.
        popup.setOnMenuItemClickListener { item: MenuItem ->

            when (item.itemId) {

                R.id.item_browse_history -> {
                    AppEventReporter2.homeSceneClick("browser_history")
                    navController.safeNavigate(Home4FragmentDirections.actionHome4ToSearch2())
                }

                R.id.item_how_to_use -> {
                    AppEventReporter2.homeSceneClick("how_to_use")
                    navController.safeNavigate(Home4FragmentDirections.actionHome4ToHowtouse())
                }

                R.id.item_download_via_link -> {
                    AppEventReporter2.homeSceneClick("download_via_link")
                    navController.safeNavigate(Home4FragmentDirections.actionOpenDownloadViaLinkDialog())
                }

                else -> return@setOnMenuItemClickListener false
            }
            true
        }

        popup.show()
    }

    private fun updateView() {

        Timber.d("itemList size: ${homeItemList.size}")

        // An empty list leaves the adapter untouched.
        if (homeItemList.isNotEmpty()) {
            homeMusicAdapter.addAll(homeItemList)
        }
    }

    private fun useLocalData() {

        homeItemList.clear()

        homeItemList.add(TrendingItem(this@Home4Fragment))

        updateView()
    }
}
