package com.lanlenor.arakakij.mccsokinawaliberty

/**
 * Process-wide; holds the last list any EventLoader delivered and stays null until then.
 */
object EventsCache {
    var events: List<usmcOkiLibertyEvent>? = null
}
