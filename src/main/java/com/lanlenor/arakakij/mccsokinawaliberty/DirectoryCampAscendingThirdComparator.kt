package com.lanlenor.arakakij.mccsokinawaliberty

import java.util.Comparator

class DirectoryCampAscendingThirdComparator<T> : Comparator<T> {

    /**
     * Ascending by mCamp, with null first; same ordering as DirectoryCampAscendingComparator.
     */
    override fun compare(o1: T, o2: T): Int = compareValues(
        (o1 as usmcOkiLibertyDirectory).mCamp,
        (o2 as usmcOkiLibertyDirectory).mCamp,
    )
}
