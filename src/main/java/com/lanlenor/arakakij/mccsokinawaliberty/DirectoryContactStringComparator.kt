/*
 * Orders entries by contact text, so uppercase sorts before lowercase ("Zeta" before "alpha") and
 * a null contact becomes "null".
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import java.util.Comparator

class DirectoryContactStringComparator : Comparator<usmcOkiLibertyDirectory> {

    override fun compare(o1: usmcOkiLibertyDirectory, o2: usmcOkiLibertyDirectory): Int = compareValues(
        o1.mContact.toString(),
        o2.mContact.toString(),
    )
}
