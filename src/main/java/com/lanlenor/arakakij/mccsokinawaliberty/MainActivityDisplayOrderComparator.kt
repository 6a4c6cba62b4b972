/*
 * Sorts categories in ascending order by mDisplayOrder parsed as an Int, so "2" precedes "10". A
 * non-integer value throws NumberFormatException.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

class MainActivityDisplayOrderComparator : Comparator<usmcOkiLibertyMainCategory> {
    override fun compare(a: usmcOkiLibertyMainCategory, b: usmcOkiLibertyMainCategory): Int {
        val displayOrderOf: (usmcOkiLibertyMainCategory) -> Int = { Integer.parseInt(it.mDisplayOrder) }
        return compareValuesBy(a, b, displayOrderOf)
    }
}
