/*
 * Bottom sheet with three buttons, inflated in onCreateView and wired in onViewCreated. Every
 * button only calls navigateUp on the fragment's NavController, so each tap leaves this
 * destination without telling the caller which button was pressed.
 */
package cc.elrotia.app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import cc.elrotia.app.databinding.FragmentBottomSheetHomeMenuBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HomeMenuBottomSheetFragment : Hilt_HomeMenuBottomSheetFragment() {

    private var _binding: FragmentBottomSheetHomeMenuBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBottomSheetHomeMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looked up once and shared by all three listeners. findNavController throws if the
        // fragment is not hosted inside a navigation host.
        val settingNav = findNavController()
        binding.linkBtn.setOnClickListener {
            settingNav.navigateUp()
        }
        binding.howToUseBtn.setOnClickListener {
            settingNav.navigateUp()
        }
        binding.historyBtn.setOnClickListener {
            settingNav.navigateUp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the sheet's view is destroyed, so binding must not be
        // read after this.
        _binding = null
    }
}
