package com.lanlenor.arakakij.mccsokinawaliberty

import java.math.BigInteger

class ListViewOnCreateComparator1<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aNotification = a as usmcOkiLibertyNotification
        val bNotification = b as usmcOkiLibertyNotification
        // Only the first 12 characters of mId are compared, as a number; a non-digit there throws.
        val compareAges: (usmcOkiLibertyNotification) -> BigInteger = { BigInteger(it.mId.take(12)) }
        // Swapped arguments give newest-first (descending) order.
        return compareValuesBy(bNotification, aNotification,  compareAges)
    }
}
