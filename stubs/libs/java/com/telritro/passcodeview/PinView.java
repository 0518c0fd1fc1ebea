// Stand-in for PinView of the com.telritro.passcodeview library, written from the app's calls.
package com.telritro.passcodeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telritro.passcodeview.authenticator.PasscodeViewPinAuthenticator;
import com.telritro.passcodeview.indicators.CircleIndicator;
import com.telritro.passcodeview.interfaces.AuthenticationListener;
import com.telritro.passcodeview.keys.KeyNamesBuilder;
import com.telritro.passcodeview.keys.RoundKey;

/**
 * A PIN pad: the title, one indicator dot per PIN digit and the ten digit keys. When the PIN's
 * length is typed, the digits are checked, the listener is told the outcome and the entry clears.
 */
public class PinView extends LinearLayout {
    private PasscodeViewPinAuthenticator authenticator = new PasscodeViewPinAuthenticator(new int[4]);
    private RoundKey.Builder key = new RoundKey.Builder(this);
    private CircleIndicator.Builder indicator = new CircleIndicator.Builder(this);
    private KeyNamesBuilder names = new KeyNamesBuilder();
    private String title = "";
    private AuthenticationListener listener;
    private int[] typed = new int[0];

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        refresh();
    }

    private void refresh() {
        removeAllViews();
        Context context = getContext();
        int unit = (int) (8 * getResources().getDisplayMetrics().density);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(key.getKeyTextColor());
        titleView.setTextSize(20);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);
        LinearLayout dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        dots.setPadding(0, 2 * unit, 0, 2 * unit);
        int size = 2 * indicator.getRadius();
        for (int i = 0; i < authenticator.getPinLength(); i++) {
            View dot = new View(context);
            indicator.apply(dot, i < typed.length);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(unit, 0, unit, 0);
            dots.addView(dot, params);
        }
        addView(dots);
        int[] digits = {1, 2, 3, 4, 5, 6, 7, 8, 9, -1, 0, -1};
        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER);
            for (int c = 0; c < 3; c++) {
                final int digit = digits[r * 3 + c];
                Button button = new Button(context);
                key.apply(button);
                if (digit < 0) {
                    button.setVisibility(INVISIBLE);
                } else {
                    button.setText(names.getName(digit));
                    button.setOnClickListener(v -> onDigit(digit));
                }
                LayoutParams params = new LayoutParams(8 * unit, 8 * unit);
                params.setMargins(unit, unit, unit, unit);
                row.addView(button, params);
            }
            addView(row);
        }
    }

    private void onDigit(int digit) {
        int[] next = new int[typed.length + 1];
        System.arraycopy(typed, 0, next, 0, typed.length);
        next[typed.length] = digit;
        typed = next;
        if (typed.length >= authenticator.getPinLength()) {
            boolean valid = authenticator.isValidPin(typed);
            typed = new int[0];
            if (listener != null) {
                if (valid) {
                    listener.onAuthenticationSuccessful();
                } else {
                    listener.onAuthenticationFailed();
                }
            }
        }
        refresh();
    }

    public void setPinAuthenticator(PasscodeViewPinAuthenticator authenticator) {
        this.authenticator = authenticator;
        refresh();
    }

    public void setKey(RoundKey.Builder key) {
        this.key = key;
        refresh();
    }

    public void setIndicator(CircleIndicator.Builder indicator) {
        this.indicator = indicator;
        refresh();
    }

    public void setKeyNames(KeyNamesBuilder names) {
        this.names = names;
        refresh();
    }

    public void setTitle(String title) {
        this.title = title;
        refresh();
    }

    public void setAuthenticationListener(AuthenticationListener listener) {
        this.listener = listener;
    }
}
