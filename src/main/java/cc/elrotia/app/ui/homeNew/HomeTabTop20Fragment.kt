/*
 * Shows the top-20 list in a swipe-to-refresh RecyclerView driven by HomeTabViewModel. The view
 * model's top20State LiveData is observed for the view's lifetime. Each state it emits stops the
 * refresh spinner and hides the progress bar, then either hands the list to the adapter or shows
 * the error layout. Loading starts once per view creation and again on every swipe.
 */
package cc.elrotia.app.ui.homeNew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import cc.elrotia.R
import cc.elrotia.app.databinding.FragmentHomeTabTop20Binding
import cc.elrotia.app.util.toast
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HomeTabTop20Fragment : Hilt_HomeTabTop20Fragment(R.layout.fragment_home_tab_top20),
    HomeTabTop20RecyclerViewAdapter.OnClickListener
{
    private val viewModel: HomeTabViewModel by viewModels()

    private var _binding: FragmentHomeTabTop20Binding? = null
    // Valid only between onCreateView and onDestroyView; outside that window _binding is null and
    // this throws.
    private val binding get() = _binding!!

    // Created once per fragment instance, so it outlives any single view.
    private val adapter = HomeTabTop20RecyclerViewAdapter().apply {
        listener = this@HomeTabTop20Fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View { 
        _binding = FragmentHomeTabTop20Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Detaching the adapter first stops the long-lived adapter from keeping a reference to the
        // destroyed RecyclerView, before the binding itself is dropped.
        binding.list.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.list.adapter = adapter

        binding.swipe.apply {
            setColorSchemeColors(resources.getColor(R.color.primary_theme_color))
            setOnRefreshListener {
                viewModel.getTop20()
            }
        }

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, and a
        // recreated view receives the last state again.
        viewModel.top20State.observe(viewLifecycleOwner) { uiState ->
            binding.swipe.isRefreshing = false
            binding.progress.visibility = View.GONE

            // Top20UiState is sealed, so these three branches cover every state.
            when (uiState) {
                is Top20UiState.Success -> {
                    binding.layoutError.visibility = View.GONE
                    adapter.setData(uiState.data)
                }
                is Top20UiState.NetworkError -> {
                    toast(R.string.error_home_network_error)
                    binding.layoutError.visibility = View.VISIBLE
                    binding.textErrorMessage.text = resources.getString(R.string.error_home_network_error)
                }
                is Top20UiState.Error -> {
                    // The message carried by Error is not shown; a fixed load-error string is used
                    // instead.
                    binding.layoutError.visibility = View.VISIBLE
                    binding.textErrorMessage.text = resources.getString(R.string.error_home_load_error)
                }
            }
        }
        viewModel.getTop20()
    }
    
    override fun onItemClick(url: String) {

    }
    
}
