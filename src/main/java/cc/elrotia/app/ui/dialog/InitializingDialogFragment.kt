/*
 * Shows a progress dialog that follows the unique WorkManager job named "worker_ytdlp_0408" and
 * closes the screen when that job succeeds. onCreateDialog inflates the binding first, then
 * registers a LiveData observer tied to the fragment's lifecycle whose callbacks write into that
 * binding's progress bar and percentage text. The user can also leave at any time with the confirm
 * button.
 */
package cc.elrotia.app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import cc.elrotia.app.databinding.DialogInitializingBinding
import cc.elrotia.app.util.InitEnv
import cc.elrotia.app.util.safeLaunch
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

@AndroidEntryPoint
class InitializingDialogFragment : Hilt_InitializingDialogFragment() {


    /**
     *
     * 不要使用 val binding = DialogInitializingBinding.inflate(layoutInflater)
     * ([DialogFragment.getLayoutInflater]会调用[DialogFragment.onCreateDialog]
     * 然后才会调用[DialogFragment.onCreateView])
     *
     */
    private var _binding: DialogInitializingBinding? = null
    private val binding: DialogInitializingBinding get() = _binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // This must run first, because the click listener and the observer below both dereference
        // binding.
        _binding = DialogInitializingBinding.inflate(LayoutInflater.from(context))

        binding.buttonConfirm.setOnClickListener {
            //返回上一个页面：
            findNavController().navigateUp()
        }

        // With no attached activity, no observer is registered, and the dialog keeps the layout's
        // initial progress state.
        activity?.let {
            WorkManager.getInstance(it).getWorkInfosLiveData(
                WorkQuery.Builder.fromUniqueWorkNames(listOf("worker_ytdlp_0408")).build()
            )
                .observe(this) { data ->
                    data.firstOrNull()?.let { info ->
                        val progress =
                            info.progress.getString(
                                "key_progress"
                            )?.toFloatOrNull()?.toInt() ?: 0
                        // The progress string is parsed as a float and truncated, so "42.7" shows
                        // 42%. A missing or unparseable value becomes 0, which switches the bar to
                        // indeterminate.
                        binding.progressInitializing.isIndeterminate = (progress == 0)
                        binding.textPercentage.text = "$progress%" // 更新显示
                        binding.progressInitializing.progress = progress

                        // Only terminal states act here, while running or queued states just
                        // refresh the progress views above.
                        when (info.state) {
                            WorkInfo.State.SUCCEEDED -> {
                                lifecycleScope.safeLaunch {
                                    withContext(Dispatchers.Main) {
                                        findNavController().navigateUp()
                                    }
                                }
                            }

                            WorkInfo.State.CANCELLED -> {
                                lifecycleScope.safeLaunch {
                                    withContext(Dispatchers.Main) {
                                        Timber.e("初始化被取消")

                                    }
                                }
                            }

                            WorkInfo.State.FAILED -> {
                                lifecycleScope.safeLaunch {
                                    withContext(Dispatchers.Main) {
                                        Timber.e("初始化失敗")
                                        // Here it is the activity from the outer let, since the
                                        // inner lambdas name their parameters data and info.
                                        InitEnv.init(it)
                                    }
                                }
                            }

                            else -> {

                            }
                        }
                    }
                }


        }

        return AlertDialog.Builder(requireActivity()).setView(binding.root).show()
    }
}
