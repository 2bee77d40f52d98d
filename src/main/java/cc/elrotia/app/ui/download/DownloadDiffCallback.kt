/*
 * Tells DiffUtil how two lists of ItemDownloadList differ, judging each item only by its record.
 */
package cc.elrotia.app.ui.download

import androidx.recyclerview.widget.DiffUtil

import cc.elrotia.app.vo.DownloadRecord

class DownloadDiffCallback(private val oldList: List<ItemDownloadList>, private val newList: List<ItemDownloadList>) :
    DiffUtil.Callback() {
    //判断两个Item是否是同一个Item，通过 url、formatId、videoHeightSize 和 abr 判断
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldData: DownloadRecord? = oldList[oldItemPosition].record
        val newData: DownloadRecord? = newList[newItemPosition].record
        // The safe calls make two null records equal on all four keys, so two items without a
        // record count as the same item.
        return oldData?.url == newData?.url &&
                oldData?.formatId == newData?.formatId &&
                oldData?.videoHeightSize == newData?.videoHeightSize &&
                    oldData?.abr == newData?.abr
    }

    //对比两项的 record 内容是否相同
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldData = oldList[oldItemPosition].record
        val newData = newList[newItemPosition].record
        // Compares using DownloadRecord equality; two null records compare equal.
        return oldData == newData
    }

    //沿用父类实现
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return super.getChangePayload(oldItemPosition, newItemPosition)
    }

    //获取老的数据集大小
    override fun getOldListSize(): Int {
        return oldList.size
    }

    //获取新的数据集大小
    override fun getNewListSize(): Int {
        return newList.size
    }


}
