/*
 * Shows a dialog without a title or background of its own that asks whether to set the default
 * download format now or later. Each of the two buttons stores a boolean through the preferences
 * repository, reports its choice and dismisses the dialog.
 */
package cc.elrotia.app.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cc.elrotia.app.databinding.DialogDefaultFormatBinding
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.SharedPreferencesRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class DefaultFormatDialogFragment : Hilt_DefaultFormatDialogFragment() {

    private var _binding: DialogDefaultFormatBinding? = null
    /**
     * Non-null only after onCreateView has assigned _binding, so it must not be read before that.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var pref: SharedPreferencesRepository

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it happens here and not in onViewCreated.
        dialog?.window?.requestFeature(STYLE_NO_TITLE)
        _binding = DialogDefaultFormatBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The transparent window background lets only the inflated layout's own look show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touching outside does not close the dialog, so it normally ends through one of the two
        // buttons.
        dialog?.setCanceledOnTouchOutside(false)

        binding.textSetup.setOnClickListener {
            pref.setDefaultDownloadFormat(true)
            AppEventReporter2.defaultFormat("set_now")
            // The dismiss allowing state loss still works if a click arrives after the host has
            // saved its state.
            dismissAllowingStateLoss()
        }
        binding.textLater.setOnClickListener {
            pref.setDefaultDownloadFormat(false)
            AppEventReporter2.defaultFormat("set_later")
            dismissAllowingStateLoss()
        }

        // The "pop" event is reported each time the view is created, including when the fragment
        // is recreated.
        AppEventReporter2.defaultFormat("pop")
    }

    companion object
}
