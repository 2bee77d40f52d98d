/*
 * Shows one home tab as a paged list fed by the view model's stream for this tab's id and, on tab
 * 1 only, a horizontal recommend strip built from trendingList. The binding exists only from
 * onCreateView to onDestroyView. onViewCreated wires the adapters, pull-to-refresh, the paging
 * collection and a load-state listener, and onDestroyView detaches them before clearing the
 * binding. Load errors show a toast, and when the list is empty they also show an error panel with
 * the same message.
 */
package cc.elrotia.app.ui.homeNew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import cc.elrotia.R
import cc.elrotia.app.databinding.FragmentHomeTabBinding
import cc.elrotia.app.dto.HomeTabListItem
import cc.elrotia.app.ui.home.trendingList
import cc.elrotia.app.ui.widget.HorizontalSpaceItemDecoration
import cc.elrotia.app.ui.widget.StartLinearSnapHelper
import cc.elrotia.app.util.toast
import cc.elrotia.app.vo.TrendingWebsite
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.net.UnknownHostException

@AndroidEntryPoint
class HomeTabFragment :
    Hilt_HomeTabFragment(R.layout.fragment_home_tab),
    HomeTabRecyclerViewAdapter.OnClickListener,
    HomeTabRecommendRecyclerViewAdapter.OnClickListener {

    private var _binding: FragmentHomeTabBinding? = null
    /**
     * Throws if read outside the view's lifetime, so only use it between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!

    private val viewModel: HomeTabViewModel by viewModels()

    /**
     * The adapters belong to the fragment, so they outlive each view; onDestroyView detaches them
     * from the RecyclerViews.
     */
    private val adapter = HomeTabRecyclerViewAdapter().apply { listener = this@HomeTabFragment }
    /**
     * Holds the exact lambda that was added, so that onDestroyView can remove that same instance,
     * because each onViewCreated adds a new one.
     */
    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null
    private val adapterRecommend = HomeTabRecommendRecyclerViewAdapter(trendingList).apply {
        listener = this@HomeTabFragment
    }


    /**
     * Falls back to 1 when there are no arguments or the key is missing, which makes that tab the
     * one with the recommend strip.
     */
    private val tabId: Int by lazy {
        arguments?.getInt(ARG_TAB_ID, 1) ?: 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Removed before the binding is nulled, because the listener reads binding and a later
        // callback would otherwise throw.
        loadStateListener?.let { adapter.removeLoadStateListener(it) }
        loadStateListener = null
        binding.list.adapter = null
        binding.listRecommend.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.list.adapter = adapter
        binding.host.visibility = if (tabId == 1) View.VISIBLE else View.GONE
        if (tabId == 1) {
            binding.listRecommend.apply {
                layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
                adapter = adapterRecommend
                setHasFixedSize(true)
                StartLinearSnapHelper().attachToRecyclerView(this)
                addItemDecoration(HorizontalSpaceItemDecoration(24, 4))
            }
        }

        binding.swipe.apply {
            setColorSchemeColors(resources.getColor(R.color.primary_theme_color))
            // The spinner is stopped in the collector below once the refreshed data arrives.
            setOnRefreshListener { adapter.refresh() }
        }

        // Scoped to the view lifecycle, so collection stops with the view and starts again for
        // each new view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getHomeTabSourceStream(tabId).collect { data ->
                if (isAdded) {
                    binding.swipe.isRefreshing = false
                    binding.progress.visibility = View.GONE
                    adapter.submitData(viewLifecycleOwner.lifecycle, data)
                }
            }
        }

        // Append is checked before refresh, so layoutError ends in the state set by the refresh
        // check.
        val listener: (CombinedLoadStates) -> Unit = { loadState ->
            val appendError: LoadState.Error? =
                loadState.append as? LoadState.Error
            if (appendError != null) {
                checkPagingError(appendError)
            }
            if (appendError == null) {
                binding.layoutError.visibility = View.GONE
            }
            val refreshError = loadState.refresh as? LoadState.Error
            if (refreshError != null) {
                checkPagingError(refreshError)
            }
            if (refreshError == null) {
                binding.layoutError.visibility = View.GONE
            }
        }
        loadStateListener = listener
        adapter.addLoadStateListener(listener)
    }

    private fun checkPagingError(error: LoadState.Error) {
        // A failed host lookup gets the network message; every other error gets the generic load
        // message.
        if (error.error is UnknownHostException) {
            toast(R.string.error_home_network_error)
            // With items already shown (itemCount 20, say), only the toast appears; with 0 items,
            // the panel replaces the empty list.
            binding.layoutError.visibility =
                if (adapter.itemCount != 0) View.GONE else View.VISIBLE
            binding.textErrorMessage.text = resources.getString(R.string.error_home_network_error)
        } else {
            toast(R.string.error_home_load_error)
            binding.layoutError.visibility =
                if (adapter.itemCount != 0) View.GONE else View.VISIBLE
            binding.textErrorMessage.text = resources.getString(R.string.error_home_load_error)
        }
    }

    override fun onItemClick(data: TrendingWebsite) {

    }

    override fun onItemClick(data: HomeTabListItem) {

    }

    companion object {
        /**
         * Argument key read by tabId.
         */
        private const val ARG_TAB_ID = "arg_tab_id"
    }
}
