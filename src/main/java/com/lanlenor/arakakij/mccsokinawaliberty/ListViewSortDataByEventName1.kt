package com.lanlenor.arakakij.mccsokinawaliberty

class ListViewSortDataByEventName1<T> : Comparator<T>{
    override fun compare(a: T, b: T): Int {
        val aEvent = a as usmcOkiLibertyEvent
        val bEvent = b as usmcOkiLibertyEvent
        // Plain String order, so it is case-sensitive: uppercase names sort before lowercase.
        val compareAges: (usmcOkiLibertyEvent) -> String = { it.mEventName }
        return compareValuesBy(aEvent, bEvent,  compareAges)
    }
}
