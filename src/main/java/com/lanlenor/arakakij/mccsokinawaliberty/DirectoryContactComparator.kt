/*
 * Orders directory entries by their contact's natural ordering, with null contacts placed first by
 * compareValues.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import java.util.Comparator

class DirectoryContactComparator : Comparator<usmcOkiLibertyDirectory> {

    override fun compare(o1: usmcOkiLibertyDirectory, o2: usmcOkiLibertyDirectory): Int = compareValues(
        o1.mContact,
        o2.mContact,
    )
}
