/*
 * Sorts events in ascending order by mId as plain strings, so "10" comes before "9".
 */
package com.lanlenor.arakakij.mccsokinawaliberty

class ListViewOnDataChangeComparator : Comparator<usmcOkiLibertyEvent> {
    override fun compare(a: usmcOkiLibertyEvent, b: usmcOkiLibertyEvent): Int {
        val eventId: (usmcOkiLibertyEvent) -> String = { it.mId }
        return compareValuesBy(a, b, eventId)
    }
}
