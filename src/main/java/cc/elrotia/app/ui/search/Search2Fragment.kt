/*
 * Shows the saved search history in a list and keeps it in step with the view model's allHistory
 * LiveData. From the list the user can open, copy or delete single entries, or clear all of them.
 * The fragment owns a mutable list that the adapter is built with. Each emission replaces that
 * list's contents and refreshes the adapter, and item and menu clicks index into the same list.
 * The view binding exists only between onCreateView and onDestroyView. A native ad is requested
 * once the views are set up and is bound only if the view is still alive when it arrives.
 */
package cc.elrotia.app.ui.search

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import cc.elrotia.R
import cc.elrotia.app.advertisement.getNativeAd
import cc.elrotia.app.advertisement.nativeAdIdsSearch
import cc.elrotia.app.databinding.FragmentSearch2Binding
import cc.elrotia.app.ui.dialog.DeleteAllSearchHistoryDialogFragment
import cc.elrotia.app.vo.SearchHistory
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class Search2Fragment : Hilt_Search2Fragment(R.layout.fragment_search2),
  Search2RecyclerViewAdapter.OnItemClickListener {
  private val viewModel: SearchViewModel by viewModels()
  private var _binding: FragmentSearch2Binding? = null
  /**
   * This getter throws if it is read outside the view's lifetime, which is why the async ad
   * callbacks check _binding instead.
   */
  private val binding get() = _binding!!

  private val data = mutableListOf<SearchHistory>()
  /**
   * The adapter is built with data itself, and the observer only mutates data and then notifies,
   * so data must stay this same list object.
   */
  private val adapter = Search2RecyclerViewAdapter(data).also { adapter ->
    adapter.listener = this
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    activity?.window?.statusBarColor = requireActivity().resources.getColor(R.color.bg_status_bar)

    initView()

    // Observing with viewLifecycleOwner ties the observer to the current view, so a recreated view
    // gets a fresh observer rather than an extra one.
    viewModel.allHistory.observe(viewLifecycleOwner) { history ->
      data.clear()
      data.addAll(history)
      adapter.notifyDataSetChanged()
    }
  }

  private fun initView() {
    val navController = findNavController()
    // The fallback listener returns false, so Up does nothing further when the graph has no
    // destination to go back to.
    val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
      .setOpenableLayout(null)
      .setFallbackOnNavigateUpListener { false }
      .build()

    with(binding.toolbar) {
      setupWithNavController(navController, appBarConfiguration)
      setOnMenuItemClickListener {
        when (it.itemId) {
          R.id.menu_item_delete_all -> {
            val fragment = DeleteAllSearchHistoryDialogFragment()
            fragment.listener = object : DeleteAllSearchHistoryDialogFragment.DeleteAllSearchHistoryListener {
              override fun onConfirm() {
                viewModel.deleteAll()
              }
            }
            fragment.show(childFragmentManager, null)
          }
        }
        // Every item click, delete all included, returns false and so is reported as not consumed.
        false
      }
    }

    with(binding.listSearchHistory) {
      adapter = this@Search2Fragment.adapter
      setHasFixedSize(true)
    }


    getNativeAd(requireActivity(), object : NativeAd.OnNativeAdLoadedListener {
      override fun onNativeAdLoaded(nativeAd: NativeAd) {
        // The ad can arrive after the fragment was detached or its view was torn down, and in that
        // case it is destroyed rather than bound to a missing view.
        if (!isAdded || _binding == null) {
          nativeAd.destroy()
          return
        }

        val styles = NativeTemplateStyle.Builder()
          .withMainBackgroundColor(ColorDrawable(this@Search2Fragment.resources.getColor(R.color.white)))
          .build()
        binding.layoutAd.setStyles(styles)
        binding.layoutAd.setNativeAd(nativeAd)
        binding.layoutAd.visibility = View.VISIBLE
      }
    }, object : AdListener() {
      override fun onAdFailedToLoad(adError: LoadAdError) {
        // Uses ?. on _binding because a failure can be reported after onDestroyView has set the
        // binding to null.
        _binding?.layoutAd?.visibility = View.GONE
      }
    }, nativeAdIdsSearch)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentSearch2Binding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    // Clears the RecyclerView's adapter before the binding is dropped, so the adapter, which lives
    // as long as the fragment, is no longer attached to the destroyed view.
    binding.listSearchHistory.adapter = null
    _binding = null
    super.onDestroyView()
  }

  override fun onItemClick(position: Int) {
    // A blank URL does nothing. Otherwise the web view opens with argFrom set to "address" and
    // argIsSearch3 left at its default of false.
    val url = data[position].url.takeIf { it.isNotBlank() } ?: return
    findNavController().navigate(
      Search2FragmentDirections.actionSearch2ToWebview(
        argUrl = url,
        argFrom = "address",
      ),
    )
  }

  override fun onMenuClick(position: Int, view: View) {
    PopupMenu(requireActivity(), view).apply {
      inflate(R.menu.menu_search2_history_list)
      setOnMenuItemClickListener { menuItem ->
        when (menuItem.itemId) {
          R.id.menu_item_list_copy -> {
            // Without an attached activity there is no context to reach the clipboard, so the
            // listener returns false and nothing is copied.
            val activity = this@Search2Fragment.activity ?: return@setOnMenuItemClickListener false
            val url = data[position].url
            // The URL serves as both the clip's label and its text.
            val clip = ClipData.newPlainText(url, url)
            ContextCompat.getSystemService(activity, ClipboardManager::class.java)
              ?.setPrimaryClip(clip)
          }
          R.id.menu_item_list_delete -> {
            // The row is not removed here; data changes only when allHistory next emits.
            viewModel.delete(data[position])
          }
        }
        false
      }
    }.show()
  }
}
