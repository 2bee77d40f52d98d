/*
 * Collects a question and an email, limits the question to maxLength characters as it is typed,
 * and passes both to FeedbackViewModel when submit is tapped and a network is available. The
 * submit button stays disabled while a request is pending, and feedbackLiveData reports the
 * outcome. On success the fields are cleared and a result dialog is shown, and dismissing it
 * navigates up. On failure a toast is shown. The view binding lives only from onCreateView to
 * onDestroyView.
 */
package cc.elrotia.app.ui.me

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import cc.elrotia.R
import cc.elrotia.app.databinding.FragmentFeedbackBinding
import cc.elrotia.app.ui.dialog.FeedbackResultDialogFragment
import cc.elrotia.app.util.hasNetworkToDownload
import cc.elrotia.app.util.showDialogFragmentAllowStateLoss
import cc.elrotia.app.util.toast
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint
class FeedbackFragment : Hilt_FeedbackFragment(R.layout.fragment_feedback) {

    companion object {
        /**
         * Values for the from navigation argument; FROM_MASCOT_DIALOG equals the default used in
         * FeedbackFragmentArgs.
         */
        const val FROM_MASCOT_DIALOG = "1"
        const val FROM_ME_PAGE = "2"
    }

    private val viewModel: FeedbackViewModel by viewModels()
    private val args: FeedbackFragmentArgs by navArgs()

    /**
     * Question length limit in characters, enforced in afterTextChanged and shown in the counter
     * as "length/200".
     */
    private val maxLength = 200

    /**
     * Snapshot of the question text taken in onTextChanged; afterTextChanged checks its length
     * against maxLength.
     */
    private var wordNum = ""
    private var selectionStart = 0
    private var selectionEnd = 0


    private var _binding: FragmentFeedbackBinding? = null
    /**
     * Throws when used outside onCreateView to onDestroyView, because _binding is null there.
     */
    private val binding get() = _binding!!


    private fun submitFeedback(question: String, email: String) {
        Timber.d("question:$question, email:$email")
        viewModel.submitFeedback(question, email)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentFeedbackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.statusBarColor = requireActivity().resources.getColor(R.color.bg_status_bar)
        val navController = findNavController()
        val appBarConfiguration =
            AppBarConfiguration.Builder(navController.graph).setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }.build()
        binding.toolbar.setupWithNavController(
            navController,
            appBarConfiguration
        )

        binding.submitBtn.setOnClickListener {
            // The network check runs before the button is disabled, so an offline tap leaves the
            // button usable.
            if (!requireActivity().hasNetworkToDownload()) {
                toast(R.string.toast_alert_no_network)
                return@setOnClickListener
            }

            // Disabling blocks repeat taps while the request is pending; only a later edit to the
            // question turns it back on.
            binding.submitBtn.isEnabled = false
            submitFeedback(
                binding.editUserQuestion.text.toString(),
                binding.editUserEmail.text.toString()
            )
        }

        binding.editUserQuestion.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                wordNum = charSequence.toString()
            }

            override fun afterTextChanged(editable: Editable) {
                binding.tvFeedbackCount.text = "${editable.length}/$maxLength"
                selectionStart = binding.editUserQuestion.selectionStart
                selectionEnd = binding.editUserQuestion.selectionEnd
                // Example: with 200 characters and the cursor at the end, typing one more gives
                // 201 > 200. The range selectionStart - 1 to selectionEnd removes the character
                // just typed. That edit runs this watcher again, and the new length passes the
                // check.
                if (wordNum.length > maxLength) {
                    // Trim the last typed character once the limit is exceeded
                    editable.delete(selectionStart - 1, selectionEnd)
                    val tempSelection = selectionEnd
                    binding.editUserQuestion.text = editable
                    binding.editUserQuestion.setSelection(tempSelection)
                } else {
                    // Submit is enabled only for a question that is non-empty and within the
                    // limit.
                    binding.submitBtn.isEnabled = wordNum.isNotEmpty()
                }
            }

        })

        viewModel.feedbackLiveData.observe(viewLifecycleOwner) { isSuccess ->
            if (isSuccess) {
                binding.editUserQuestion.setText("")
                binding.editUserQuestion.requestFocus()
                binding.editUserEmail.setText("")
                val theDialogFragment = FeedbackResultDialogFragment()
                // Leaving the screen waits until the user dismisses the result dialog.
                theDialogFragment.listener = object : FeedbackResultDialogFragment.FeedbackResultListener {
                    override fun onDismiss() {
                        navController.navigateUp()
                    }
                }
                showDialogFragmentAllowStateLoss(
                    parentFragmentManager,
                    theDialogFragment,
                    "FeedbackResultDialogFragment"
                )
            } else {
                toast(R.string.toast_error)
            }
            // Applies to both outcomes. After success, clearing the question has already disabled
            // the button through the watcher. After failure, the user must edit the question
            // before retrying.
            binding.submitBtn.isEnabled = false
        }
    }
}
