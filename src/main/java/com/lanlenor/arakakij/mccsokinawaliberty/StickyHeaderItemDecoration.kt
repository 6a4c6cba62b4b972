package com.lanlenor.arakakij.mccsokinawaliberty

import android.view.View

/**
 * Sticky section headers of a list: the adapters that have section headers describe them through
 * StickyHeaderInterface.
 */
class StickyHeaderItemDecoration {

    interface StickyHeaderInterface {
        /** Position of the header row of the section that itemPosition belongs to, or NO_POSITION. */
        fun getHeaderPositionForItem(itemPosition: Int): Int

        /** Layout resource of the header at headerPosition. */
        fun getHeaderLayout(headerPosition: Int): Int

        /** Fills the inflated header view with the data of headerPosition. */
        fun bindHeaderData(header: View, headerPosition: Int)

        /**
         * True when the row at itemPosition is itself a section header, not an item under one.
         */
        fun isHeader(itemPosition: Int): Boolean
    }
}
