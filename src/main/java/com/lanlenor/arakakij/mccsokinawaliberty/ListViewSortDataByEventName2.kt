package com.lanlenor.arakakij.mccsokinawaliberty

/**
 * Sorts events in ascending String order on mEventName. Equal names return 0, so a stable sort
 * keeps their input order.
 */
class ListViewSortDataByEventName2 : Comparator<usmcOkiLibertyEvent> {
    override fun compare(a: usmcOkiLibertyEvent, b: usmcOkiLibertyEvent): Int {
        val eventName: (usmcOkiLibertyEvent) -> String = { it.mEventName }
        return compareValuesBy(a, b, eventName)
    }
}
