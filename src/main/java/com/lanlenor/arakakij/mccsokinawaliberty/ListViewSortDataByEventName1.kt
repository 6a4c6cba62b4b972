package com.lanlenor.arakakij.mccsokinawaliberty

/**
 * Sorts events by mEventName in natural String order, which is case-sensitive: "Zoo" precedes
 * "art".
 */
class ListViewSortDataByEventName1 : Comparator<usmcOkiLibertyEvent> {
    override fun compare(a: usmcOkiLibertyEvent, b: usmcOkiLibertyEvent): Int {
        val eventName: (usmcOkiLibertyEvent) -> String = { it.mEventName }
        return compareValuesBy(a, b, eventName)
    }
}
