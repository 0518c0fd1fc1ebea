// Stand-in for CircleIndicator of the com.telritro.passcodeview library, written from the app's calls.
package com.telritro.passcodeview.indicators;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.telritro.passcodeview.PinView;

/**
 * Circle indicators, one per PIN digit. The Builder takes resource ids and resolves them.
 */
public class CircleIndicator {
    public static class Builder {
        private final Resources res;
        private int radius = 16;
        private int filledColor = 0xFFFFFFFF;
        private int strokeColor = 0xFFFFFFFF;
        private int strokeWidth = 2;

        public Builder(PinView view) {
            res = view.getResources();
        }

        public Builder setIndicatorRadius(int dimenRes) {
            radius = res.getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setIndicatorFilledColorResource(int colorRes) {
            filledColor = res.getColor(colorRes);
            return this;
        }

        public Builder setIndicatorStrokeColorResource(int colorRes) {
            strokeColor = res.getColor(colorRes);
            return this;
        }

        public Builder setIndicatorStrokeWidth(int dimenRes) {
            strokeWidth = res.getDimensionPixelSize(dimenRes);
            return this;
        }

        public int getRadius() {
            return radius;
        }

        /** Draws a dot: a ring when empty, a solid disc when filled. */
        public void apply(View dot, boolean filled) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setStroke(strokeWidth, strokeColor);
            circle.setColor(filled ? filledColor : Color.TRANSPARENT);
            dot.setBackground(circle);
        }
    }
}
