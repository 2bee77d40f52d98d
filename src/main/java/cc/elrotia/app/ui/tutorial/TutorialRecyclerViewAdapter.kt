/*
 * Supplies the tutorial pages, binding a fixed image, title and body text to positions 0 to 3. The
 * stored list decides only how many pages exist, and setData replaces it and refreshes every row.
 * Any other position clears the image and leaves the text views as they were.
 */
package cc.elrotia.app.ui.tutorial

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cc.elrotia.R
import cc.elrotia.app.databinding.FragmentTutorialPageBinding

class TutorialRecyclerViewAdapter() :
    RecyclerView.Adapter<TutorialRecyclerViewAdapter.TutorialPageViewHolder>() {
    /**
     * Only the size is read, and the stored values themselves are never used for binding.
     */
    private val values = mutableListOf<Int>()

    override fun getItemCount(): Int = values.size

    /**
     * Clearing first makes this a full replacement. An empty list yields no pages.
     */
    fun setData(data: List<Int>) {
        values.clear()
        values.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TutorialPageViewHolder, position: Int) {
        // Content is chosen by position, not by values[position]. For example, setData(listOf(9,
        // 9)) still shows pages 0 and 1.
        when (position) {
            0 -> {
                holder.image.setImageResource(R.drawable.tutorial_1)
                holder.textTitle.setText(R.string.search_download_title)
                holder.textContext.setText(R.string.tutorial_1)
            }
            1 -> {
                holder.image.setImageResource(R.drawable.tutorial_2)
                holder.textTitle.setText(R.string.platform_download_title)
                holder.textContext.setText(R.string.tutorial_2)
            }
            2 -> {
                holder.image.setImageResource(R.drawable.tutorial_3)
                holder.textTitle.setText(R.string.download_music_title)
                holder.textContext.setText(R.string.tutorial_3)
            }
            3 -> {
                holder.image.setImageResource(R.drawable.tutorial_4)
                holder.textTitle.setText(R.string.library_music_title)
                holder.textContext.setText(R.string.tutorial_4)
            }
            else -> holder.image.setImageResource(0)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialPageViewHolder {
        return TutorialPageViewHolder(
            FragmentTutorialPageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Looks up the three views once per holder, so each rebind only sets content.
     */
    inner class TutorialPageViewHolder(binding: FragmentTutorialPageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val image = binding.image
        val textTitle = binding.textTitle
        val textContext = binding.textContext

        init {
            // Uniform auto-size exists only from API 26. On older devices the title keeps its
            // layout's fixed text size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                textTitle.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            }
        }
    }
}
