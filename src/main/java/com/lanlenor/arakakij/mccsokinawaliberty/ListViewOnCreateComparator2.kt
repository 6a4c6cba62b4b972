package com.lanlenor.arakakij.mccsokinawaliberty

import java.math.BigInteger

class ListViewOnCreateComparator2<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aNotification = a as usmcOkiLibertyNotification
        val bNotification = b as usmcOkiLibertyNotification
        // The 12-character prefix of mId is parsed as a BigInteger; shorter ids use the whole
        // string.
        val compareAges: (usmcOkiLibertyNotification) -> BigInteger = { BigInteger(it.mId.take(12)) }

        // b before a makes the order descending.
        return compareValuesBy(bNotification, aNotification,  compareAges)
    }
}
