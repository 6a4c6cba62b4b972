package com.lanlenor.arakakij.mccsokinawaliberty

/**
 * Process-wide; holds the last non-empty list any EventLoader delivered, and that loader's title,
 * and stays null until then.
 */
object EventsCache {
    var events: List<usmcOkiLibertyEvent>? = null
    var title: String? = null
}
