package com.lanlenor.arakakij.mccsokinawaliberty

/**
 * Sorts events by mStartTimeHHMM as text. This matches clock order only when times share one
 * zero-padded form, for example "0930" before "1400".
 */
class ListViewSortDataByStartTime : Comparator<usmcOkiLibertyEvent> {
    override fun compare(a: usmcOkiLibertyEvent, b: usmcOkiLibertyEvent): Int {
        val startTime: (usmcOkiLibertyEvent) -> String = { it.mStartTimeHHMM }
        return compareValuesBy(a, b, startTime)
    }
}
