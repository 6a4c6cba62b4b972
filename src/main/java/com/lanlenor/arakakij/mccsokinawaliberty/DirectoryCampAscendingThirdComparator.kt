/*
 * Orders directory entries by ascending camp; compareValues places entries without a camp first.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import java.util.Comparator

class DirectoryCampAscendingThirdComparator : Comparator<usmcOkiLibertyDirectory> {

    override fun compare(o1: usmcOkiLibertyDirectory, o2: usmcOkiLibertyDirectory): Int = compareValues(
        o1.mCamp,
        o2.mCamp,
    )
}
