// Stand-in for the com.github.mikephil.charting chart library, written from the app's calls.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * A labelled series of entries drawn in one colour.
 */
public class DataSet<T extends Entry> {
    private final List<T> entries;
    private final String label;
    private int color = 0xFF1565C0;

    public DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<T> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
