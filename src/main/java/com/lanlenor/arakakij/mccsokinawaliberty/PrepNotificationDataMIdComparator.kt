/*
 * Sorts notifications largest first by the integer value of their first 12 mId characters,
 * comparing p1 against p0.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import java.math.BigInteger

class PrepNotificationDataMIdComparator : Comparator<usmcOkiLibertyNotification> {
    override fun compare(p0: usmcOkiLibertyNotification?, p1: usmcOkiLibertyNotification?): Int {

        return BigInteger(p1?.mId?.take(12)).compareTo(BigInteger(p0?.mId?.take(12)))

    }
}
