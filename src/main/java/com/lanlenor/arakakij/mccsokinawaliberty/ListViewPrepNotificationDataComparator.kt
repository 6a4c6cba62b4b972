package com.lanlenor.arakakij.mccsokinawaliberty

import java.math.BigInteger

class ListViewPrepNotificationDataComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aNotification = a as usmcOkiLibertyNotification
        val bNotification = b as usmcOkiLibertyNotification

        // Sorts by the first 12 characters of mId read as a number, so a non-numeric prefix throws
        // NumberFormatException.
        val compareAges: (usmcOkiLibertyNotification) -> BigInteger = { BigInteger(it.mId.take(12)) }
        // Arguments are swapped, giving descending order: larger id prefixes come first.
        return compareValuesBy(bNotification, aNotification,  compareAges)
    }
}
