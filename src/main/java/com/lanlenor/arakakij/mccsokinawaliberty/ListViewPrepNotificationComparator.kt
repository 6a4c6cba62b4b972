/*
 * Gives descending order on the numeric value of the first twelve characters of mId. Ids that tie
 * in that prefix compare equal, whatever follows.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import java.math.BigInteger

class ListViewPrepNotificationComparator : Comparator<usmcOkiLibertyNotification> {
    override fun compare(a: usmcOkiLibertyNotification, b: usmcOkiLibertyNotification): Int {
        val idPrefix: (usmcOkiLibertyNotification) -> BigInteger = { BigInteger(it.mId.take(12)) }
        return compareValuesBy(b, a, idPrefix)
    }
}
