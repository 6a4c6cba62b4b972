/*
 * Reserves strokeWidth pixels below each row in getItemOffsets, and onDraw fills exactly that gap
 * for every laid-out child.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a line of strokeWidth pixels in the given colour below every row.
 */
class BottomBorderDecoration(private val strokeWidth: Int, color: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = strokeWidth
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Spans the child's full width down from its bottom edge; with strokeWidth 3 and a row
            // ending at y=120 it fills y 120 to 123, the gap reserved above.
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + strokeWidth).toFloat(), paint)
        }
    }
}
