package com.lanlenor.arakakij.mccsokinawaliberty

import java.util.Comparator

class DirectoryCampDescendingComparator<T> : Comparator<T> {

    /**
     * Swapping the arguments reverses the order: descending by mCamp, with null last.
     */
    override fun compare(o1: T, o2: T): Int = compareValues(
        (o2 as usmcOkiLibertyDirectory).mCamp,
        (o1 as usmcOkiLibertyDirectory).mCamp,
    )
}
