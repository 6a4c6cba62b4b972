package com.lanlenor.arakakij.mccsokinawaliberty

class ListViewSortDataByStartTime<T> : Comparator<T>{
    override fun compare(a: T, b: T): Int {
        val aEvent = a as usmcOkiLibertyEvent
        val bEvent = b as usmcOkiLibertyEvent
        // Compared as text, which follows clock order only when times are zero-padded HHMM.
        val compareAges: (usmcOkiLibertyEvent) -> String = { it.mStartTimeHHMM }
        return compareValuesBy(aEvent, bEvent,  compareAges)
    }
}
