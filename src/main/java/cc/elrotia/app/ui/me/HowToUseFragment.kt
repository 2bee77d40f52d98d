/*
 * Shows a help screen with two tabs. The toolbar is tied to the navigation controller, and a
 * ViewPager2 gets its pages from HowToUsePagerAdapter. TabLayoutMediator titles each tab from
 * tabTitleArray by its position. The binding exists only between onCreateView and onDestroyView.
 */
package cc.elrotia.app.ui.me

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.viewpager2.widget.ViewPager2
import cc.elrotia.R
import cc.elrotia.app.databinding.FragmentHowToUseBinding
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HowToUseFragment : Hilt_HowToUseFragment(R.layout.fragment_how_to_use) {

    private var _binding: FragmentHowToUseBinding? = null
    /**
     * Valid only while the view exists; reading it before onCreateView or after onDestroyView
     * throws.
     */
    private val binding get() = _binding!!
    /**
     * Order must match the adapter's positions (0 platform, 1 search), and the array must cover
     * every page index or the mediator's lookup throws.
     */
    private val tabTitleArray = arrayOf(
        R.string.platform_download_title,
        R.string.search_download_title
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHowToUseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding because the fragment can outlive its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.statusBarColor = requireActivity().resources.getColor(R.color.bg_status_bar)

        // Set the title bar
        val navController = findNavController()
        // The graph's start destination is the top-level screen, and the fallback listener returns
        // false when the controller cannot navigate up.
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        binding.toolbar.setupWithNavController(navController, appBarConfiguration)
        (activity as? AppCompatActivity)?.let { activity ->
            activity.supportActionBar?.apply {
                setDisplayShowTitleEnabled(true)
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                setTitle(R.string.how_to_use)
            }
        }

        val viewPager: ViewPager2 = binding.viewPager
        val tabLayout = binding.tabLayout

        val fragmentManager = childFragmentManager
        val lifeCycle = lifecycle
        // Set the adapter
        viewPager.adapter = HowToUsePagerAdapter(fragmentManager, lifeCycle)

        // Link the tabs to the pager pages.
        TabLayoutMediator(tabLayout, viewPager) {tab, position ->
            tab.setText(tabTitleArray[position])
        }.attach()
    }

    companion object
}
