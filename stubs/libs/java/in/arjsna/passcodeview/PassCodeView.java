// Stand-in for PassCodeView of the in.arjsna.passcodeview library, written from the app's calls.
package in.arjsna.passcodeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of digit slots over a keypad of ten digit keys and a delete key ("ลบ").
 */
public class PassCodeView extends LinearLayout {
    public interface TextChangeListener {
        void onTextChanged(String text);
    }

    private final LinearLayout slotRow;
    private final List<Button> keys = new ArrayList<>();
    private String text = "";
    private int digitLength = 4;
    private int emptyDrawable;
    private int filledDrawable;
    private boolean error;
    private TextChangeListener listener;

    public PassCodeView(Context context) {
        this(context, null);
    }

    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slotRow = new LinearLayout(context);
        slotRow.setGravity(Gravity.CENTER);
        addView(slotRow, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "ลบ"};
        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 3; c++) {
                final String label = labels[r * 3 + c];
                Button key = new Button(context);
                key.setText(label);
                key.setVisibility(label.isEmpty() ? INVISIBLE : VISIBLE);
                key.setOnClickListener(v -> onKey(label));
                keys.add(key);
                row.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        showSlots();
    }

    private void onKey(String label) {
        if (label.equals("ลบ")) {
            if (text.isEmpty()) {
                return;
            }
            text = text.substring(0, text.length() - 1);
        } else if (text.length() < digitLength) {
            text += label;
        } else {
            return;
        }
        error = false;
        showSlots();
        if (listener != null) {
            listener.onTextChanged(text);
        }
    }

    private void showSlots() {
        slotRow.removeAllViews();
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < digitLength; i++) {
            ImageView slot = new ImageView(getContext());
            int drawable = i < text.length() ? filledDrawable : emptyDrawable;
            if (drawable != 0) {
                slot.setImageResource(drawable);
            }
            if (error) {
                slot.setColorFilter(Color.RED);
            }
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            slotRow.addView(slot, params);
        }
    }

    public void setDigitLength(int length) {
        digitLength = length;
        showSlots();
    }

    public void setEmptyDrawable(int drawableRes) {
        emptyDrawable = drawableRes;
        showSlots();
    }

    public void setFilledDrawable(int drawableRes) {
        filledDrawable = drawableRes;
        showSlots();
    }

    public void setKeyTextColor(int color) {
        for (Button key : keys) {
            key.setTextColor(color);
        }
    }

    public void setTypeFace(Typeface typeface) {
        for (Button key : keys) {
            key.setTypeface(typeface);
        }
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        this.listener = listener;
    }

    /** true: the slots show red and the entered text is cleared, so a new code can be typed. */
    public void setError(boolean error) {
        this.error = error;
        if (error) {
            text = "";
        }
        showSlots();
    }
}
