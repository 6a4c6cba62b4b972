package com.lanlenor.arakakij.mccsokinawaliberty

import java.util.Comparator

class DirectoryContactStringComparator<T> : Comparator<T> {

    /**
     * Orders by mContact's string form, so a null contact compares as "null".
     */
    override fun compare(o1: T, o2: T): Int = compareValues(
        (o1 as usmcOkiLibertyDirectory).mContact.toString(),
        (o2 as usmcOkiLibertyDirectory).mContact.toString(),
    )
}
