// Stand-in for the com.github.mikephil.charting chart library, written from the app's calls.
package com.github.mikephil.charting.formatter;

import java.util.List;

/**
 * Labels an axis value by index into the given list; values outside it get "".
 */
public class IndexAxisValueFormatter {
    private final List<String> values;

    public IndexAxisValueFormatter(List<String> values) {
        this.values = values;
    }

    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index >= 0 && index < values.size() ? values.get(index) : "";
    }
}
