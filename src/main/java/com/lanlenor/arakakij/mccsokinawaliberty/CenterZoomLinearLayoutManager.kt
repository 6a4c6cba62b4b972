/*
 * Lays items out in a horizontal row and rescales every attached child after each layout pass and
 * each horizontal scroll. Normally a child shrinks by how far its center lies from a reference
 * midpoint. If the first or last item was fully visible before a scroll, that end child gets a
 * fixed large scale instead, and the rest get a smaller fixed scale.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CenterZoomLinearLayoutManager(
        context: Context,
        private val mShrinkDistance: Float = 0.9F,
        val mShrinkAmount: Float = 0.15F
) : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // After layout the first-item case is always applied, so children get the fixed scales.
        scaleChildren(true, false)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        if (orientation == RecyclerView.HORIZONTAL) {
            val firstVisible = findFirstCompletelyVisibleItemPosition()
            val lastVisible = findLastCompletelyVisibleItemPosition()

            var makeFirstVisible = false
            var makeLastVisible = false
            // Both flags are read before scrolling. The first-item case wins, and the last-item
            // case is checked only when the first item isn't fully visible.
            when (firstVisible) {
                0 -> makeFirstVisible = true
                else -> {
                    if (lastVisible == itemCount - 1) makeLastVisible = true
                }
            }
            val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
            scaleChildren(makeFirstVisible, makeLastVisible)
            return scrolled
        }
        // Any other orientation consumes no horizontal scroll.
        return 0
    }

    private fun scaleChildren(makeFirstVisible: Boolean, makeLastVisible: Boolean) {
        val mid: Float
        var divisor: Float
        when (true) {
            makeFirstVisible -> {
                // if first item is completely visible, its center won't lie at layout.width/2
                divisor = 2F
                mid = width / 5F
            }
            makeLastVisible -> {
                // same goes for the last item
                divisor = 3F
                mid = width / 2F + width / 3F + width / 4F
            }
            else -> {
                divisor = 2F
                mid = width / divisor
            }
        }

        // For example, with width 1000, mid is 500 and d0 is 450. A child centered at 725 is 225
        // away and gets scale 1 - 0.15*225/450 = 0.925. Any child at least d0 away bottoms out at
        // 1 - mShrinkAmount.
        val d0 = mShrinkDistance * mid
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val d1 = (getDecoratedRight(child!!) + getDecoratedLeft(child)) / divisor
            val d = Math.min(d0, Math.abs(mid - d1))
            var scale = 1F - mShrinkAmount * d / d0
            when (true) {
                // This replaces the distance-based scale, and the index refers to the attached
                // child list, not the adapter position.
                makeFirstVisible -> scale = if (i == 0) 0.9951299F else 0.73F
                makeLastVisible  -> scale = if (i == childCount - 1) 0.9951299F else 0.73F
                else -> {}
            }
            child.scaleX = scale
            child.scaleY = scale
        }
    }
}
