package com.lanlenor.arakakij.mccsokinawaliberty

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the header of the first visible row's section over the top of the list, so a section's
 * title stays in view while its rows scroll under it.
 */
class StickyHeaderItemDecoration(private val mListener: StickyHeaderInterface) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        if (topChildPosition == RecyclerView.NO_POSITION) return
        val headerPosition = mListener.getHeaderPositionForItem(topChildPosition)
        if (headerPosition == RecyclerView.NO_POSITION) return
        val header = LayoutInflater.from(parent.context).inflate(mListener.getHeaderLayout(headerPosition), parent, false)
        mListener.bindHeaderData(header, headerPosition)
        header.measure(View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
        // the next section's header pushes this one up as it arrives
        var offset = 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position != RecyclerView.NO_POSITION && position != headerPosition && mListener.isHeader(position)
                && child.top in 1 until header.height) {
                offset = child.top - header.height
                break
            }
        }
        c.save()
        c.translate(0f, offset.toFloat())
        header.draw(c)
        c.restore()
    }

    interface StickyHeaderInterface {
        /** Position of the header row of the section that itemPosition belongs to, or NO_POSITION. */
        fun getHeaderPositionForItem(itemPosition: Int): Int

        /** Layout resource of the header at headerPosition. */
        fun getHeaderLayout(headerPosition: Int): Int

        /** Fills the inflated header view with the data of headerPosition. */
        fun bindHeaderData(header: View, headerPosition: Int)

        fun isHeader(itemPosition: Int): Boolean
    }
}
