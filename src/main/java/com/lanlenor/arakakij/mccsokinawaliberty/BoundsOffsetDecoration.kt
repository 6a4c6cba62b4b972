package com.lanlenor.arakakij.mccsokinawaliberty

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Pads the first and last items of the horizontal carousel so that each of them can scroll to the
 * centre of the list.
 */
class BoundsOffsetDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)
        // the item is not measured yet on its first layout: take its layout width then
        val itemWidth = if (view.width > 0) view.width else view.layoutParams?.width?.coerceAtLeast(0) ?: 0
        // For example, a list 1080 wide and an item 600 wide give an offset of 240, which centres
        // the first or last item.
        val offset = (parent.width - itemWidth) / 2
        if (itemPosition == 0) outRect.left = offset
        // With only one item, both sides get the offset.
        if (itemPosition == state.itemCount - 1) outRect.right = offset
    }
}
