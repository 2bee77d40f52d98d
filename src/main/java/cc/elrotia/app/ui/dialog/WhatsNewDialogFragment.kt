/*
 * Displays a what's-new dialog in one of two modes, chosen by the navigation argument. A user who
 * just updated sees release notes bundled in the whatsnew.json asset. A user on an older version
 * sees the latest release notes from remote config and is offered an update. Both modes fill the
 * same title and content views through showWhatsNewMsg. Each way out either sets
 * key_check_new_songs to true on the previous back stack entry, flags an update on the shared view
 * model, or simply pops back, and button taps are sent as analytics events.
 */
package cc.elrotia.app.ui.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import cc.elrotia.R
import cc.elrotia.app.MainSharedViewModel
import cc.elrotia.app.databinding.DialogWhatsnewContentBinding
import cc.elrotia.app.report.AppEventReporter2
import cc.elrotia.app.repository.FirebaseRemoteConfigRepository
import cc.elrotia.app.vo.WhatsNew
import cc.elrotia.app.vo.WhatsNewMessage
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class WhatsNewDialogFragment : Hilt_WhatsNewDialogFragment() {

    /**
     * This is assigned in onCreateDialog, and binding throws if it is read before then.
     */
    private var _binding: DialogWhatsnewContentBinding? = null
    @Inject
    lateinit var repo: FirebaseRemoteConfigRepository
    private val binding get() = _binding!!
    private val args: WhatsNewDialogFragmentArgs by navArgs()
    private val sharedViewModel: MainSharedViewModel by activityViewModels()
    /**
     * The lazy is not thread-safe, and it is first used from click and key handlers on the main
     * thread.
     */
    val navController: NavController by lazy(LazyThreadSafetyMode.NONE) {
        findNavController()
    }

    private fun closeDialog() {
        // The flag is written before popping, while the previous entry still exists. If there is
        // no previous entry, the write is skipped but the pop still happens.
        navController.previousBackStackEntry?.savedStateHandle?.set(
            "key_check_new_songs",
            true
        )
        navController.popBackStack()
    }

    /**
     * Joins the entries with newlines and no trailing newline, so ["a", "b"] gives a, newline, b.
     * An empty list gives an empty string.
     */
    private fun combineString(arr: List<String>): String {
        return buildString {
            arr.forEachIndexed { index, str ->
                append(str)
                if (index != arr.size - 1) {
                    append("\n")
                }
            }
        }
    }

    /**
     * The asset is parsed anew on each call. Any failure to open, read or parse it is reported to
     * Crashlytics and returns null, which leaves the text views unchanged.
     */
    private fun getWhatsNewAssets(): WhatsNew? {
        return try {
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val adapter = moshi.adapter(WhatsNew::class.java)
            adapter.fromJson(
                requireActivity().assets.open("whatsnew.json").bufferedReader()
                    .use { it.readText() })
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }

    /**
     * This is called at most once per dialog creation, from whichever branch found a message.
     */
    private fun showWhatsNewMsg(whatsNewMessage: WhatsNewMessage) {
        binding.textTitle1.text = whatsNewMessage.newFeatureTitle
        binding.textContent1.text = combineString(whatsNewMessage.newFeatureMsg)
        binding.textTitle2.text = whatsNewMessage.upcomingFeatureTitle
        binding.textContent2.text = combineString(whatsNewMessage.upcomingFeatureMsg)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogWhatsnewContentBinding.inflate(LayoutInflater.from(context))

        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(binding.root)

        when (args.argType) {
            WhatsNewDialogType.UpdatedUser -> {
                // User Update the latest version.
                // Show what's new
                AppEventReporter2.sendEvent(
                    "pop_latest_version",
                    mapOf("latest_version" to "pop_show")
                )

                binding.image.setImageResource(R.drawable.img_congratulations)

                binding.buttonUseNow.apply {
                    setText(R.string.use_now)
                    setOnClickListener {
                        // User click the button.
                        // go back to previous fragment.
                        AppEventReporter2.sendEvent(
                            "pop_latest_version",
                            mapOf("latest_version" to "use_now")
                        )

                        closeDialog()
                    }
                }

                // This mode has a single button, and the OldUser branch sets the visibility back
                // to VISIBLE explicitly.
                binding.buttonLater.visibility = View.GONE


                val whatsNew = getWhatsNewAssets()

                if (whatsNew != null) {
                    // Prefers the entry for the device language, for example "de", then falls back
                    // to "en". If neither exists, no text is filled in.
                    var whatsNewMsg: WhatsNewMessage? =
                        whatsNew.message.find { it.language == Locale.getDefault().language }
                    if (whatsNewMsg == null) {
                        whatsNewMsg = whatsNew.message.find { it.language == "en" }
                    }
                    if (whatsNewMsg != null) {
                        showWhatsNewMsg(whatsNewMsg)
                    }
                }
            }
            WhatsNewDialogType.OldUser -> {
                // User is an old user. Pop up dialog to encourage user to try new version.

                AppEventReporter2.popUpdateEvent("pop_show")

                binding.image.setImageResource(R.drawable.img_rocket)

                binding.buttonUseNow.apply {
                    setText(R.string.download_now)
                    setOnClickListener {
                        // User click the button.
                        // go update app.
                        AppEventReporter2.popUpdateEvent("download_now")
                        // This uses navigateUp rather than closeDialog, so key_check_new_songs is
                        // not set here, and the update is only requested through the shared view
                        // model.
                        sharedViewModel.setRunUpdate(true)
                        navController.navigateUp()
                    }
                }

                binding.buttonLater.apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        // User click the button.
                        // go back to previous fragment.
                        AppEventReporter2.popUpdateEvent("remind_later")
                        // Choosing later also pops without setting key_check_new_songs.
                        navController.popBackStack()
                    }
                }

                // The value is read once at creation, so a release arriving afterwards does not
                // refresh this dialog.
                val latest = repo.latestRelease.value

                if (latest != null) {
                    var lastestMsg: WhatsNewMessage? = null
                    try {
                        val moshi = Moshi.Builder()
                            .add(KotlinJsonAdapterFactory())
                            .build()
                        val adapter = moshi.adapter(WhatsNewMessage::class.java)
                        // The remote value is parsed as a single WhatsNewMessage, whereas the
                        // asset holds a list of messages keyed by language.
                        lastestMsg = adapter.fromJson(latest)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                    if (lastestMsg != null) {
                        showWhatsNewMsg(lastestMsg)
                    }
                }
            }
        }

        // The back key is consumed on both down and up events, so default cancel handling never
        // runs. Only ACTION_UP calls closeDialog, so one press closes once, and in both modes back
        // goes through closeDialog.
        return builder
            .setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        closeDialog()
                    }
                    true
                } else {
                    false
                }
            }
            .create()
            .apply {
                // This clears the default window background, so only the inflated layout is drawn.
                window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT));
                // Outside taps are ignored, which leaves the buttons and the back key as the only
                // exits.
                setCanceledOnTouchOutside(false)
                show()
            }
    }
}
