package com.lanlenor.arakakij.mccsokinawaliberty

import java.math.BigInteger

class ListViewPrepNotificationComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aNotification = a as usmcOkiLibertyNotification
        val bNotification = b as usmcOkiLibertyNotification
        // A 12-character mId prefix becomes a BigInteger key; non-digits throw.
        val compareAges: (usmcOkiLibertyNotification) -> BigInteger = { BigInteger(it.mId.take(12)) }
        // Reversed arguments make the sort descending.
        return compareValuesBy(bNotification, aNotification,  compareAges)
    }
}
