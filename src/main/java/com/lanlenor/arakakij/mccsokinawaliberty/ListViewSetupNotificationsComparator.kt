/*
 * Sorts notifications in descending order by the whole mId parsed as a BigInteger, so long numeric
 * ids compare without overflow.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import java.math.BigInteger

class ListViewSetupNotificationsComparator : Comparator<usmcOkiLibertyNotification> {
    override fun compare(a: usmcOkiLibertyNotification, b: usmcOkiLibertyNotification): Int {
        val idNumber: (usmcOkiLibertyNotification) -> BigInteger = { BigInteger(it.mId) }
        return compareValuesBy(b, a, idNumber)
    }
}
