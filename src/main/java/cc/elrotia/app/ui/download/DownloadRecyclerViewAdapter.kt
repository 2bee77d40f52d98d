/*
 * Backs a download list with two row kinds: records still in progress show a progress bar, a
 * status and a pause or resume control, while finished ones show file details and a playing
 * highlight. setData diffs the new list against the old one. setPlayingSong marks the row whose
 * file is playing and remembers its index in prePlayingIndex. Clicks reach listener with each
 * row's position at click time, looked up through the attached RecyclerView.
 */
package cc.elrotia.app.ui.download

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import cc.elrotia.R
import cc.elrotia.app.databinding.ItemDownloadFinishBinding
import cc.elrotia.app.databinding.ItemDownloadProgressBinding
import cc.elrotia.app.util.clickWithDebounce
import cc.elrotia.app.util.getFileFromRecord
import cc.elrotia.app.util.glideForThumbnail
import cc.elrotia.app.util.updatePlaying
import cc.elrotia.app.vo.DownloadRecord
import cc.elrotia.app.vo.DownloadStatus

/**
 * The Downloads tab: unfinished records as progress rows, finished ones as file rows. Positions
 * passed to the listener index into the list given to setData.
 */
class DownloadRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * onCancelClick gets the bound record itself, while the other two callbacks get a row
     * position.
     */
    interface OnClickListener {
        fun onCancelClick(record: DownloadRecord, message: String)
        fun onItemClick(position: Int)
        fun onPauseResumeDelClick(position: Int)
    }

    var listener: OnClickListener? = null
    /**
     * Mirror of the last list passed to setData; only setData changes it.
     */
    private val values: MutableList<ItemDownloadList> = mutableListOf()

    /**
     * Last values passed to setPlayingSong, kept so setData can reapply them after the rows move.
     */
    private var playingSongPath = ""
    private var isPlaying = false
    private var showIndicator = false
    /**
     * Index of the row last marked playing, or -1 before any match; used to refresh the old row
     * when the highlight moves.
     */
    private var prePlayingIndex = -1
    /**
     * Set only while attached; while it is null, setPlayingSong returns early and click lookups
     * yield NO_POSITION.
     */
    private var recyclerView: RecyclerView? = null

    override fun getItemCount(): Int {
        return values.size
    }

    /**
     * A row is a file row when its record is finished, and a progress row otherwise.
     */
    override fun getItemViewType(position: Int): Int {
        return if (values[position].record?.status == DownloadStatus.FINISHED.value) {
            DownloadListType.FINISHED.value
        } else {
            DownloadListType.DOWNLOADING.value
        }
    }

    /**
     * Computes the diff before replacing the contents, then re-applies the playing state so the
     * highlight follows the song to its new position.
     */
    fun setData(data: List<ItemDownloadList>) {
        // Both lists are copied so the diff sees a fixed snapshot of the old contents, which the
        // clear below would otherwise empty.
        val calculateDiff =
            DiffUtil.calculateDiff(DownloadDiffCallback(values.toList(), data.toList()))
        values.clear()
        values.addAll(data)
        // Dispatched only after values holds the new list, since the notified rows are rebound
        // from it.
        calculateDiff.dispatchUpdatesTo(this)
        setPlayingSong(playingSongPath, isPlaying, showIndicator)
    }

    /**
     * filePath is the playing song's media id, the absolute path of its file. Only finished rows
     * can match it; before the adapter is attached no row is refreshed.
     */
    fun setPlayingSong(filePath: String, isPlaying: Boolean, showIndicator: Boolean) {
        this.playingSongPath = filePath
        this.isPlaying = isPlaying
        this.showIndicator = showIndicator
        val context = recyclerView?.context ?: return
        values.forEachIndexed { index, item ->
            val record = item.record
            if (record != null && record.status == DownloadStatus.FINISHED.value &&
                getFileFromRecord(context, record).absolutePath == filePath
            ) {
                // For example, with the highlight last on row 2 and the song now found at row 5,
                // row 5 and then row 2 are refreshed; if it stays on row 5, only that row is.
                val previousPlayingIndex = prePlayingIndex
                prePlayingIndex = index
                notifyItemChanged(index)
                if (previousPlayingIndex != -1 && previousPlayingIndex != index) {
                    notifyItemChanged(previousPlayingIndex)
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * The cancel button of a progress row.
     */
    fun onRecordClick(record: DownloadRecord, view: View) {
        // The message is always empty here.
        listener?.onCancelClick(record, "")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == DownloadListType.FINISHED.value) {
            FinishViewHolder(ItemDownloadFinishBinding.inflate(inflater, parent, false))
        } else {
            ProgressViewHolder(ItemDownloadProgressBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A row without a record is left as the recycled view had it.
        val record = values[position].record ?: return
        when (holder) {
            is FinishViewHolder -> bindFinish(holder.binding, record, position)
            is ProgressViewHolder -> bindProgress(holder.binding, record, position)
        }
    }

    private fun bindFinish(binding: ItemDownloadFinishBinding, record: DownloadRecord, position: Int) {
        glideForThumbnail(binding.itemImageCover, record.thumbnail, record.url)
        binding.itemTextTitle.text = record.title
        binding.textExtension.text = record.fileExtension.uppercase()
        // A null quality string shows as empty text.
        binding.textPixels.text = record.getQualityString() ?: ""
        val file = getFileFromRecord(binding.root.context, record)
        // Size in mebibytes with two decimals, e.g. 5,242,880 bytes gives 5.00MB; a missing file
        // shows the unknown label.
        binding.textSize.text = if (file.exists()) {
            String.format("%.2fMB", file.length() / 1024f / 1024f)
        } else {
            binding.root.resources.getString(R.string.unknown)
        }
        binding.root.clickWithDebounce {
            // The position is looked up at click time, not captured at bind, so a row moved by a
            // later diff still reports its current index.
            val current = currentPositionOf(binding.root)
            if (current != RecyclerView.NO_POSITION) listener?.onItemClick(current)
        }
        binding.itemButtonControl.setOnClickListener {
            val current = currentPositionOf(binding.root)
            if (current != RecyclerView.NO_POSITION) listener?.onPauseResumeDelClick(current)
        }
        // A non-null result replaces prePlayingIndex, keeping it in step with the row drawn as
        // playing.
        val update = updatePlaying(
            binding.viewPlayingBg,
            binding.viewPlayingBar,
            binding.viewPlayingMask,
            binding.viewPlayingIcon,
            position,
            isPlaying,
            file.absolutePath == playingSongPath,
            showIndicator
        )
        if (update != null) prePlayingIndex = update
    }

    /**
     * The control button pauses a running or converting download and resumes a paused or expired
     * one; the status line tells which state the record is in.
     */
    private fun bindProgress(binding: ItemDownloadProgressBinding, record: DownloadRecord, position: Int) {
        glideForThumbnail(binding.itemImageCover, record.thumbnail, record.url)
        binding.itemTextTitle.text = record.title
        binding.itemProgress.max = 100
        // The bar takes record.progress converted to Int against a maximum of 100, while the
        // percentage text formats record.progress as it is.
        binding.itemProgress.progress = record.progress.toInt()
        binding.itemTextPercentage.text =
            String.format(binding.root.resources.getString(R.string.percentage), record.progress)
        val resources = binding.root.resources
        // Any other status shows the unknown label.
        binding.itemTextStatus.text = when (record.status) {
            DownloadStatus.CONVERTING.value -> resources.getString(R.string.converting)
            DownloadStatus.PAUSE.value -> resources.getString(R.string.paused)
            DownloadStatus.DOWNLOADING.value -> resources.getString(R.string.downloading)
            else -> resources.getString(R.string.unknown)
        }
        binding.itemButtonControl.setImageResource(
            if (record.status == DownloadStatus.DOWNLOADING.value ||
                record.status == DownloadStatus.CONVERTING.value
            ) R.drawable.ic_pause_24_blue else R.drawable.ic_play_24_blue
        )
        binding.itemButtonControl.setOnClickListener {
            val current = currentPositionOf(binding.root)
            if (current != RecyclerView.NO_POSITION) listener?.onPauseResumeDelClick(current)
        }
        // Unlike the other buttons, cancel uses the record captured at bind time rather than a
        // position lookup.
        binding.itemImageCancel.setOnClickListener { view ->
            onRecordClick(record, view)
        }
    }

    /**
     * Yields NO_POSITION when the adapter is not attached, when the view is not in the list, or
     * when the row has no adapter position yet; callers then drop the click.
     */
    private fun currentPositionOf(view: View): Int =
        recyclerView?.findContainingViewHolder(view)?.adapterPosition ?: RecyclerView.NO_POSITION

    class FinishViewHolder(val binding: ItemDownloadFinishBinding) :
        RecyclerView.ViewHolder(binding.root)

    class ProgressViewHolder(val binding: ItemDownloadProgressBinding) :
        RecyclerView.ViewHolder(binding.root)
}
