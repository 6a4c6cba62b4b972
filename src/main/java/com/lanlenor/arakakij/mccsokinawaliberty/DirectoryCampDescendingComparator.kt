/*
 * Orders directory entries by camp descending by swapping the arguments, so null camps come last.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import java.util.Comparator

class DirectoryCampDescendingComparator : Comparator<usmcOkiLibertyDirectory> {

    override fun compare(o1: usmcOkiLibertyDirectory, o2: usmcOkiLibertyDirectory): Int = compareValues(
        o2.mCamp,
        o1.mCamp,
    )
}
