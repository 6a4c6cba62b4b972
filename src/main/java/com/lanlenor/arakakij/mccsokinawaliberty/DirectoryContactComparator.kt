package com.lanlenor.arakakij.mccsokinawaliberty

import java.util.Comparator

class DirectoryContactComparator<T> : Comparator<T> {

    /**
     * Orders by mContact; compareValues puts null before any value.
     */
    override fun compare(o1: T, o2: T): Int = compareValues(
        (o1 as usmcOkiLibertyDirectory).mContact,
        (o2 as usmcOkiLibertyDirectory).mContact,
    )
}
