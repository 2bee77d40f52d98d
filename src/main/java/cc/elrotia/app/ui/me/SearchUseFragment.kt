/*
 * Shows a fixed page whose view comes from FragmentSearchUseBinding, with a NestedScrollView at
 * its root, and keeps the binding only while that view exists.
 */
package cc.elrotia.app.ui.me

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import cc.elrotia.R
import cc.elrotia.app.databinding.FragmentSearchUseBinding

class SearchUseFragment : Fragment(R.layout.fragment_search_use) {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: FragmentSearchUseBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Because onCreateView is overridden, the binding's inflation supplies the view instead of
        // the layout id passed to Fragment; false leaves adding the view to the container to the
        // fragment manager.
        _binding = FragmentSearchUseBinding.inflate(inflater, container, false)
        val root: NestedScrollView = binding.root
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view reference so the destroyed view tree is not held while the fragment
        // instance lives on.
        _binding = null
    }

}
