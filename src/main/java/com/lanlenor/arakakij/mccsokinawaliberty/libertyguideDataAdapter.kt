/*
 * Holds a mutable list of liberty guide entries and has no other behavior.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

class libertyguideDataAdapter(
    var mLibertyGuide: MutableList<usmcOkiLibertyGuide>
)
