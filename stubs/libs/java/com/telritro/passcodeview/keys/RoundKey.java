// Stand-in for RoundKey of the com.telritro.passcodeview library, written from the app's calls.
package com.telritro.passcodeview.keys;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.Button;

import com.telritro.passcodeview.PinView;

/**
 * Round keys. The Builder takes resource ids (dimensions and colours) and resolves them.
 */
public class RoundKey {
    public static class Builder {
        private final Resources res;
        private int padding;
        private int strokeColor = 0xFF757575;
        private int strokeWidth = 2;
        private int textColor = 0xFFFFFFFF;
        private float textSize = 48;

        public Builder(PinView view) {
            res = view.getResources();
        }

        public Builder setKeyPadding(int dimenRes) {
            padding = res.getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setKeyStrokeColorResource(int colorRes) {
            strokeColor = res.getColor(colorRes);
            return this;
        }

        public Builder setKeyStrokeWidth(int dimenRes) {
            strokeWidth = res.getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setKeyTextColorResource(int colorRes) {
            textColor = res.getColor(colorRes);
            return this;
        }

        public Builder setKeyTextSize(int dimenRes) {
            textSize = res.getDimension(dimenRes);
            return this;
        }

        public int getKeyTextColor() {
            return textColor;
        }

        /** Gives a key button this look. */
        public void apply(Button key) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setStroke(strokeWidth, strokeColor);
            key.setBackground(circle);
            key.setPadding(padding, padding, padding, padding);
            key.setTextColor(textColor);
            key.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
}
