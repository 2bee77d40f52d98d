/*
 * Runs a four-page tutorial as a horizontally snapping RecyclerView inside a non-cancelable,
 * full-screen dialog style, with an indicator attached to the same snap helper. selectedPos is the
 * one piece of shared state. Scroll settling sets it, the continue and back clicks step it, and
 * both scroll callbacks read it to decide which of back, continue, indicator and go-home are
 * visible. Go-home leaves a "key_check_new_songs" flag for the previous destination and then
 * navigates up, and each action also sends an analytics event.
 */
package cc.elrotia.app.ui.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.databinding.FragmentTutorialBinding
import cc.elrotia.app.report.AppEventReporter2

class TutorialFragment : Hilt_TutorialFragment() {
    private val adapter = TutorialRecyclerViewAdapter()
    private var selectedPos = 0

    /**
     * On the last page, continue and the indicator swap for go-home. INVISIBLE keeps their layout
     * space so the remaining views don't shift.
     */
    private fun changeContinueButton(isFinish: Boolean) {
        if (isFinish) {
            binding.indicator.visibility = View.INVISIBLE
            binding.buttonContinue.visibility = View.INVISIBLE
            binding.buttonGoHome.visibility = View.VISIBLE
        } else {
            binding.indicator.visibility = View.VISIBLE
            binding.buttonContinue.visibility = View.VISIBLE
            binding.buttonGoHome.visibility = View.INVISIBLE
        }
    }

    private fun showBackButton(showBackButton: Boolean) {
        binding.textBack.visibility = if (showBackButton) View.VISIBLE else View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenTransDialogFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppEventReporter2.sendEvent("new_lead_new", mapOf("show" to "newlead_show"))
        _binding = FragmentTutorialBinding.inflate(inflater, container, false)
        // Together these block dismissal by back press or outside touch, leaving go-home as the
        // only exit.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        return binding.root
    }

    /**
     * Throws NullPointerException if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentTutorialBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navController = findNavController()

        val snapHelper = PagerSnapHelper()

        binding.listTutorial.let { recyclerView ->
            recyclerView.layoutManager =
                LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = adapter
            snapHelper.attachToRecyclerView(recyclerView)
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // After settling, the snap helper has aligned a page, and the first
                        // visible position is taken as the current page.
                        selectedPos =
                            (binding.listTutorial.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        showBackButton(selectedPos > 0)
                        // 3 is the last index of the four items set below, so settling on page 3
                        // shows go-home.
                        changeContinueButton(selectedPos == 3)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Reapplies the stored selectedPos. After a button click it is already the
                    // target page, so the controls switch as the scroll starts, not when it ends.
                    showBackButton(selectedPos > 0)
                    changeContinueButton(selectedPos == 3)
                }
            })
        }
        // Items are only the indices 0 to 3; the adapter picks each page's content by position.
        adapter.setData((0..3).toList())
        binding.indicator.attachToRecyclerView(binding.listTutorial, snapHelper)
        showBackButton(false)
        binding.buttonContinue.setOnClickListener {
            // With 4 items this stops at index 3, so selectedPos never passes the last page.
            if (selectedPos == adapter.itemCount - 1) {
                return@setOnClickListener
            }
            AppEventReporter2.sendEvent("next", emptyMap())
            // The pre-increment updates selectedPos before scrolling. From page 1 it scrolls to 2,
            // and onScrolled already shows the controls for page 2.
            binding.listTutorial.smoothScrollToPosition(++selectedPos)
        }
        binding.textBack.setOnClickListener {
            if (selectedPos == 0) {
                return@setOnClickListener
            }
            AppEventReporter2.sendEvent("back", emptyMap())
            binding.listTutorial.smoothScrollToPosition(--selectedPos)
        }
        binding.buttonGoHome.setOnClickListener {
            AppEventReporter2.sendEvent("use_now", emptyMap())
            // Stored before navigateUp so the previous destination can read it when it returns. If
            // there is no previous entry, the flag is silently dropped.
            navController.previousBackStackEntry?.savedStateHandle?.set("key_check_new_songs", true)
            navController.navigateUp()
        }
    }
}
