package com.lanlenor.arakakij.mccsokinawaliberty

import java.util.Comparator

class DirectoryCampAscendingComparator<T> : Comparator<T> {

    /**
     * Ascending by mCamp, with null first.
     */
    override fun compare(o1: T, o2: T): Int = compareValues(
        (o1 as usmcOkiLibertyDirectory).mCamp,
        (o2 as usmcOkiLibertyDirectory).mCamp,
    )
}
