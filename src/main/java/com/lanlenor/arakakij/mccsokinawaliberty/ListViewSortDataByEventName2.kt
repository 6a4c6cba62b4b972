package com.lanlenor.arakakij.mccsokinawaliberty

class ListViewSortDataByEventName2<T> : Comparator<T>{
    override fun compare(a: T, b: T): Int {
        val aEvent = a as usmcOkiLibertyEvent
        val bEvent = b as usmcOkiLibertyEvent
        // Case-sensitive ascending String order by event name.
        val compareAges: (usmcOkiLibertyEvent) -> String = { it.mEventName }
        return compareValuesBy(aEvent, bEvent,  compareAges)
    }
}
