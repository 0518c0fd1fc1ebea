// Stand-in for the com.github.mikephil.charting chart library, written from the app's calls.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
