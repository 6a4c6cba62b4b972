/*
 * Puts notifications in descending order of the first 12 mId characters as an integer, because p1
 * is compared to p0.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import java.math.BigInteger

class PrepNotificationMIdComparator : Comparator<usmcOkiLibertyNotification> {
    override fun compare(p0: usmcOkiLibertyNotification?, p1: usmcOkiLibertyNotification?): Int {

        return BigInteger(p1?.mId?.take(12)).compareTo(BigInteger(p0?.mId?.take(12)))

    }
}
