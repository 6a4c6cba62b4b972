/*
 * Sets the grid column span for each item from the location list. getSpanSize reads the location
 * at the requested position and returns two columns when its id is "0", otherwise one.
 */
package com.lanlenor.arakakij.mccsokinawaliberty;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

public class spanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    int spanCnt1;
    int spanCnt2;
    int spanPos;
    List<usmcOkiLibertyLocation> locationData;

    public spanSizeLookup(int spanPos, int spanCnt1, int spanCnt2, List<usmcOkiLibertyLocation> locationData) {

        this.spanPos = spanPos;
        this.spanCnt1 = spanCnt1;
        this.spanCnt2 = spanCnt2;
        this.locationData = locationData;

    }

    @Override
    public int getSpanSize(int i) {

        // List.get throws if i is out of range, so locationData must match the adapter's size. A
        // null id falls through to span 1.
        String tag = locationData.get(i).getId();

        // Items with id "0" take two columns
        if ("0".equals(tag)){
            return 2;
        } else {
            return 1;
        }
    }
}
