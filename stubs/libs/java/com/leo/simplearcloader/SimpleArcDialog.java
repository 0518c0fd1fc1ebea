// Stand-in for SimpleArcDialog of the com.leo.simplearcloader library, written from the app's calls.
package com.leo.simplearcloader;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A loading dialog: a ring in the configuration's colours and the title beside it.
 */
public class SimpleArcDialog extends Dialog {
    private final View ring;
    private final TextView titleView;
    private final int unit;

    public SimpleArcDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        unit = (int) (4 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(4 * unit, 4 * unit, 4 * unit, 4 * unit);
        ring = new View(context);
        root.addView(ring, new LinearLayout.LayoutParams(10 * unit, 10 * unit));
        titleView = new TextView(context);
        titleView.setPadding(4 * unit, 0, 0, 0);
        titleView.setTextColor(0xFF212121);
        root.addView(titleView);
        setConfiguration(new ArcConfiguration(context));
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * A still ring: colour 0 strokes it, an optional colour 1 fills it and further colours are
     * ignored, unlike the library, whose loader spins arcs in the given colours.
     */
    public void setConfiguration(ArcConfiguration configuration) {
        int[] colors = configuration.getColors();
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setStroke(2 * unit, colors[0]);
        circle.setColor(colors.length > 1 ? colors[1] : Color.TRANSPARENT);
        ring.setBackground(circle);
    }
}
