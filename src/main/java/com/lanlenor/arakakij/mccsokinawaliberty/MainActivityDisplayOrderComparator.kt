package com.lanlenor.arakakij.mccsokinawaliberty

class MainActivityDisplayOrderComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aCategory = a as usmcOkiLibertyMainCategory
        val bCategory = b as usmcOkiLibertyMainCategory
        // parseInt throws on a blank or non-numeric display order; sorted ascending.
        val compareAges: (usmcOkiLibertyMainCategory) -> Int = { Integer.parseInt(it.mDisplayOrder) }
        return compareValuesBy(aCategory, bCategory,  compareAges)
    }
}
