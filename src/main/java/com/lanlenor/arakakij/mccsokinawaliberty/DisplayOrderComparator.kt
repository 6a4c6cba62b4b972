/*
 * Sorts main categories in ascending order of their display order, compared as integers, so lower
 * values come first.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

class DisplayOrderComparator : Comparator<usmcOkiLibertyMainCategory> {
    override fun compare(a: usmcOkiLibertyMainCategory, b: usmcOkiLibertyMainCategory): Int =
        compareValues(a.mDisplayOrder.toInt(), b.mDisplayOrder.toInt())
}
