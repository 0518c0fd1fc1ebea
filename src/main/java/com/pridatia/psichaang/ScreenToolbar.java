/*
 * Makes an activity's toolbar view its support action bar, with Up shown and the given drawable as
 * the Up arrow. It also writes the title into the layout's text view. It must run after
 * setContentView, because it looks up the ids toolbar and settitle in the activity's layout.
 */
package com.pridatia.psichaang;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The toolbar of a job screen: a back arrow tinted black_b, and the screen's title in settitle.
 */
final class ScreenToolbar {

    private ScreenToolbar() {
    }

    static void setUp(AppCompatActivity activity, int upArrowRes, String title) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = activity.getResources().getDrawable(upArrowRes);
        // SRC_ATOP keeps the drawable's shape and paints it in the filter colour.
        upArrow.setColorFilter(activity.getResources().getColor(R.color.black_b), PorterDuff.Mode.SRC_ATOP);
        activity.getSupportActionBar().setHomeAsUpIndicator(upArrow);
        TextView titleView = activity.findViewById(R.id.settitle);
        titleView.setText(title);
    }
}
