// Stand-in for the com.github.mikephil.charting chart library, written from the app's calls.
package com.github.mikephil.charting.data;

/**
 * One point: x is the index of its slot on the x axis.
 */
public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
