/*
 * The contract each discover-list row implements: a fixed viewType number and a bind step.
 */
package cc.elrotia.app.ui.discover.item

import androidx.recyclerview.widget.RecyclerView

interface BaseHomeItem {

    /**
     * RecyclerView.ViewHolder 的创建由外面完成，BaseHomeItem 只负责View绑定
     */
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    val viewType: Int

}
