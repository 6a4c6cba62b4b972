/*
 * Puts notifications with a larger 12-character numeric mId prefix first, because compareValuesBy
 * receives b before a. Characters past the twelfth are ignored.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import java.math.BigInteger

class ListViewOnCreateComparator2 : Comparator<usmcOkiLibertyNotification> {
    override fun compare(a: usmcOkiLibertyNotification, b: usmcOkiLibertyNotification): Int {
        val idPrefix: (usmcOkiLibertyNotification) -> BigInteger = { BigInteger(it.mId.take(12)) }

        return compareValuesBy(b, a, idPrefix)
    }
}
