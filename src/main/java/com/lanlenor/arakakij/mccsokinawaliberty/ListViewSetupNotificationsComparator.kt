package com.lanlenor.arakakij.mccsokinawaliberty

import java.math.BigInteger

class ListViewSetupNotificationsComparator<T> : Comparator<T>{
    override fun compare(a: T, b: T): Int {
        val aNotification = a as usmcOkiLibertyNotification
        val bNotification = b as usmcOkiLibertyNotification
        // Parses the whole mId rather than a prefix, so any non-digit character throws.
        val compareAges: (usmcOkiLibertyNotification) -> BigInteger = { BigInteger(it.mId) }
        // Descending: larger ids first.
        return compareValuesBy(bNotification, aNotification,  compareAges)
    }
}
