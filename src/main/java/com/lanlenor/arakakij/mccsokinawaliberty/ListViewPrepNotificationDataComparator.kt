/*
 * Ranks notifications by the BigInteger of mId.take(12), highest first. An mId shorter than twelve
 * characters is parsed in full.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import java.math.BigInteger

class ListViewPrepNotificationDataComparator : Comparator<usmcOkiLibertyNotification> {
    override fun compare(a: usmcOkiLibertyNotification, b: usmcOkiLibertyNotification): Int {

        val idPrefix: (usmcOkiLibertyNotification) -> BigInteger = { BigInteger(it.mId.take(12)) }
        return compareValuesBy(b, a, idPrefix)
    }
}
