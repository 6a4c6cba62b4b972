/*
 * Sorts notifications in descending order by the first 12 characters of mId, parsed as a
 * BigInteger. A prefix that is not all digits throws NumberFormatException.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import java.math.BigInteger

class ListViewOnCreateComparator1 : Comparator<usmcOkiLibertyNotification> {
    override fun compare(a: usmcOkiLibertyNotification, b: usmcOkiLibertyNotification): Int {
        val idPrefix: (usmcOkiLibertyNotification) -> BigInteger = { BigInteger(it.mId.take(12)) }
        return compareValuesBy(b, a, idPrefix)
    }
}
