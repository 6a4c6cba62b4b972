package com.lanlenor.arakakij.mccsokinawaliberty

class ListViewOnDataChangeComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aEvent = a as usmcOkiLibertyEvent
        val bEvent = b as usmcOkiLibertyEvent
        // Ids compare as strings, so "10" sorts before "9".
        val compareAges: (usmcOkiLibertyEvent) -> String = { it.mId }
        // Ascending order, unlike the notification comparators.
        return compareValuesBy(aEvent, bEvent,  compareAges)
    }
}
