/*
 * Shows the about screen by inflating its view through a view binding, tinting the status bar,
 * wiring the toolbar's up button to the navigation controller, and filling the version label with
 * a string resource followed by a fixed suffix.
 */
package cc.elrotia.app.ui.me

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import cc.elrotia.R
import cc.elrotia.app.databinding.FragmentAboutBinding

class AboutFragment : Fragment(R.layout.fragment_about) {

    private var _binding: FragmentAboutBinding? = null
    /**
     * Non-null accessor over _binding; it throws if read before onCreateView has assigned the
     * binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAboutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.statusBarColor = requireActivity().resources.getColor(R.color.bg_status_bar)
        val navController = findNavController()
        // No openable layout is given, so the toolbar never shows a drawer toggle, and the
        // fallback listener returns false when navigateUp has nowhere left to go.
        val appBarConfiguration =
            AppBarConfiguration.Builder(navController.graph).setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }.build()
        binding.toolbar.setupWithNavController(
            navController,
            appBarConfiguration
        )

        // The label is the localized version word, a space, then the hard-coded suffix.
        binding.textVersion.text = "${resources.getString(R.string.version)} V3.4.4.3_elrotia"
    }
}
