/*
 * Runs the search screen, where the user types a keyword or web address and picks from saved
 * history or live suggestions. Each text change cancels the pending suggestion job and starts a
 * new delayed one, and the view model's LiveData fills the suggestion list. Typing, the search
 * key, the action view, history clicks and suggestion clicks all end in doSearch. doSearch saves
 * the input to history and then either hands it back to the previous screen or opens the webview.
 * The binding exists only between onCreateView and onDestroyView, so late callbacks check it
 * before touching views.
 */
package cc.elrotia.app.ui.search

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import cc.elrotia.R
import cc.elrotia.app.advertisement.getNativeAd
import cc.elrotia.app.advertisement.nativeAdIdsSearch
import cc.elrotia.app.databinding.FragmentSearchBinding
import cc.elrotia.app.util.generateUrl
import cc.elrotia.app.util.isValidUrl
import cc.elrotia.app.util.showSoftKeyboard
import cc.elrotia.app.vo.SearchHistory
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements both adapters' click interfaces so that taps in the history and suggestion lists are
 * routed back into this fragment.
 */
@AndroidEntryPoint
class SearchFragment : Hilt_SearchFragment(R.layout.fragment_search),
    SearchRecyclerViewAdapter.OnItemClickListener,
    SearchSuggestionRecyclerViewAdapter.OnSuggestItemClickListener {

    private var _binding: FragmentSearchBinding? = null
    /**
     * Throws if read outside the view lifecycle, which is why the asynchronous callbacks below
     * check isAdded or _binding first.
     */
    private val binding get() = _binding!!

    private val viewModel: SearchViewModel by viewModels()

    /**
     * Holds the one pending suggestion request, so a new keystroke can cancel it before it runs.
     */
    private var searchJob: Job? = null

    /**
     * Created once per fragment instance, so the adapter outlives each view and is detached again
     * in onDestroyView.
     */
    private val adapter =
        SearchRecyclerViewAdapter().also {
            it.listener = this
        }

    private val adapterSuggestion =
        SearchSuggestionRecyclerViewAdapter().also {
            it.listener = this
        }

    /**
     * A non-null argUrl means the screen was opened to edit an existing address, and doSearch then
     * returns its result instead of navigating forward.
     */
    private val args: SearchFragmentArgs by navArgs()
    private val navController by lazy { findNavController() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()

        viewModel
            .allHistory
            .observe(viewLifecycleOwner) {
                adapter.setData(data = it)
            }

        viewModel
            .suggest
            .observe(viewLifecycleOwner) {
                if (isAdded) {
                    // Suggestions that arrive after the field was cleared are dropped, so a late
                    // reply for "ab" cannot reopen a list the user has just emptied.
                    if (binding.includeTop.layoutEditUrl.text.isNotEmpty()) {
                        // update suggestions and show the list only when there are any
                        adapterSuggestion.setData(it)
                        if (isAdded) {
                            binding.listSearchSuggestion.isVisible = it.isNotEmpty()
                        }
                    }
                }
            }
    }

    override fun onDestroyView() {
        // The adapters live longer than the view, so they are unhooked from the RecyclerViews
        // before the binding is released.
        binding.listSearchHistory.adapter = null
        binding.listSearchSuggestion.adapter = null
        _binding = null
        super.onDestroyView()
    }

    //region SearchRecyclerViewAdapter.OnItemClickListener

    override fun onItemClick(searchHistory: SearchHistory) {
        // delete item
        viewModel.delete(searchHistory)
        // search again with the title, falling back to the url
        val url = searchHistory.title.takeIf { it.isNotBlank() }
            ?: searchHistory.url.takeIf { it.isNotBlank() }
            ?: ""
        // If both title and url are blank the input is empty and doSearch does nothing; otherwise
        // the deleted entry is saved again as a fresh history item.
        doSearch(input = url)
    }

    override fun onItemDelClick(searchHistory: SearchHistory) {
        // Removes only the entry; no search is started.
        viewModel.delete(searchHistory)
    }

    //endregion

    //region SearchSuggestionRecyclerViewAdapter.OnSuggestItemClickListener

    override fun onSuggestItemClick(suggestion: String) {
        // Goes through the same path as typed input, so a chosen suggestion is also saved to
        // history.
        doSearch(input = suggestion)
    }

    //endregion

    //region private

    private fun initView() {
        val navController = navController
        // There is no drawer, and the fallback returns false, so navigate-up is reported as
        // unhandled when the graph has nowhere to go.
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener {
                return@setFallbackOnNavigateUpListener false
            }
            .build()
        //  Support for Action Bar
        binding.includeTop.toolbar.setupWithNavController(navController, appBarConfiguration)
        binding.includeTop.toolbar.elevation = 0f
        binding.includeTop.apply {
            // Support toolbar view
            layoutButtonHome.isVisible = false
            layoutButtonBack.isVisible = false
            layoutPaddingStart.isVisible = false
            layoutViewAction.isVisible = true
            layoutPaddingEnd.isVisible = true
            layoutButtonAdd.isVisible = false
            layoutButtonDownload.isVisible = false

            val editText = layoutEditUrl
            // Prefills the field with the address being edited.
            args.argUrl?.let {
                editText.setText(it)
            }
            editText.setCompoundDrawablesWithIntrinsicBounds(
                /* left = */ 0,
                /* top = */ 0,
                /* right = */ R.drawable.ic_search_24_black,
                /* bottom = */ 0
            )
            // compoundDrawablePadding is in pixels, so this gap is not scaled by screen density.
            editText.compoundDrawablePadding = 12

            editText
                // phím tìm kiếm thực hiện
                .setOnEditorActionListener { _, actionId, _ ->
                    when (actionId) {
                        // Returning true consumes the search key; any other action returns false
                        // and keeps its default handling.
                        EditorInfo.IME_ACTION_SEARCH -> {
                            if (isAdded) {
                                doSearch()
                            }
                            return@setOnEditorActionListener true
                        }
                        else -> {
                            // do no-thing
                        }
                    }
                    return@setOnEditorActionListener false
                }
            // Hiển thị bàn phím
            editText.requestFocus()
            // Focus is requested first so that the keyboard opens attached to this field.
            showSoftKeyboard(context = requireContext(), view = editText)

            editText.addTextChangedListener(
                onTextChanged = { s: CharSequence?, _: Int, _: Int, _: Int -> },
                afterTextChanged = {
                    searchJob?.cancel()
                    if (it.isNullOrEmpty()) {
                        // The previous job was already cancelled above, so clearing the field both
                        // hides the list and stops any request still waiting.
                        binding.listSearchSuggestion.isVisible = false
                    } else {
                        // delay to send on background
                        searchJob = goSearch(search = it.toString())
                    }
                },
            )

            // View xử lý tìm kiếm
            layoutViewAction.setOnClickListener { doSearch() }
        }

        // support recycle data
        binding.listSearchHistory.apply {
            adapter = this@SearchFragment.adapter
            // Fixed size lets the list skip re-measuring itself when its item data changes.
            setHasFixedSize(true)
        }
        binding.listSearchSuggestion.apply {
            adapter = adapterSuggestion
            setHasFixedSize(true)
        }

        // The ad may load after the view is gone, so both callbacks guard the binding before use.
        getNativeAd(
            activity = requireActivity(),
            onLoadedCallback = { nativeAd: NativeAd ->
                if(!isAdded || _binding == null) {
                    // An ad that loads after the fragment is detached or its view is destroyed
                    // is destroyed at once, because the view it would fill is gone.
                    nativeAd.destroy()
                    return@getNativeAd
                }
                val styles = NativeTemplateStyle().apply {
                    mainBackgroundColor = ColorDrawable(
                        resources.getColor(R.color.white)
                    )
                }
                binding.layoutAd.apply {
                    setStyles(styles)
                    setNativeAd(nativeAd)
                }
                binding.layoutAd.visibility = View.VISIBLE
            },
            onFailedCallback = object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    // A safe call is used because the failure can arrive after onDestroyView has
                    // set _binding to null.
                    _binding?.layoutAd?.visibility = View.GONE
                }
            },
            adIdList = nativeAdIdsSearch
        )
    }

    /**
     * The default input is read from the field at call time, so it needs a live binding;
     * surrounding whitespace is trimmed and blank input does nothing.
     */
    private fun doSearch(addToHistory: Boolean = true, input: String = binding.includeTop.layoutEditUrl.text.trim().toString()) {
        if (input.isNotBlank()) {
            if (addToHistory) {
                // save to db to manage
                if (input.isValidUrl()) {
                    // A valid address is stored on its own in the last field. A keyword like
                    // "cats" is stored together with generateUrl("cats").
                    viewModel.insert(SearchHistory(0, "", "", input))
                } else {
                    // keyword: store it with its generated url
                    val url = generateUrl(input)
                    viewModel.insert(SearchHistory(0, "", input, url))
                }
            }

            // The previous destination can read the input from its SavedStateHandle under
            // "key_user_search" once this screen pops.
            args.argUrl?.let {
                // pass the search back to the previous screen
                navController.previousBackStackEntry?.savedStateHandle?.set("key_user_search", input)
                // navigate back
                navController.navigateUp()
            } ?: run {
                // Tells the webview whether the text is a direct address or keywords to search
                // for.
                val search = if (input.isValidUrl()) "address" else "keywords"
                // open the search in the webview
                val action = SearchFragmentDirections.actionSearchToWebview(
                    input,
                    search,
                    false,
                )
                navController.navigate(action)
            }
        }
    }

    /**
     * Runs off the main thread and waits 350 ms first. If the user types "a" and then "ab" within
     * that time, the "a" job is cancelled during delay and only "ab" is requested.
     */
    private fun goSearch(search: String): Job {
        return lifecycleScope.launch(Dispatchers.Default) {
            delay(350)
            viewModel.getSuggest(search = search)
        }
    }

    //endregion
}
