// Stand-in for ArcConfiguration of the com.leo.simplearcloader library, written from the app's calls.
package com.leo.simplearcloader;

import android.content.Context;

/**
 * The loader's colours, taken as given.
 */
public class ArcConfiguration {
    private int[] colors = {0xFF1565C0};

    public ArcConfiguration(Context context) {
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int[] getColors() {
        return colors;
    }
}
