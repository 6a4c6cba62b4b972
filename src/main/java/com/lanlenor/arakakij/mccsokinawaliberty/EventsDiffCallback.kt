/*
 * Tells DiffUtil how two event lists relate: items match by mId, and a matched pair counts as
 * unchanged only when equals holds.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import androidx.recyclerview.widget.DiffUtil

class EventsDiffCallback(
    private val oldList: List<usmcOkiLibertyEvent>,
    private val newList: List<usmcOkiLibertyEvent>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].mId == newList[newItemPosition].mId
    }

    /**
     * DiffUtil calls this only for pairs that areItemsTheSame matched; false makes it report a
     * change at that position.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
