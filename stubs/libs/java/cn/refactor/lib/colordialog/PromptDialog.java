// Stand-in for PromptDialog of the cn.refactor.lib.colordialog library, written from the app's calls.
package cn.refactor.lib.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message dialog: a title bar coloured by the dialog type, a text and one button.
 */
public class PromptDialog extends Dialog {
    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }

    private static final int[] TYPE_COLORS = {0xFF1565C0, 0xFF6A1B9A, 0xFFC62828, 0xFF2E7D32, 0xFFE65100};

    private final TextView titleView;
    private final TextView contentView;
    private final Button positiveButton;

    public PromptDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        titleView = new TextView(context);
        titleView.setPadding(pad, pad, pad, pad);
        titleView.setTextSize(18);
        root.addView(titleView);
        contentView = new TextView(context);
        contentView.setPadding(pad, pad, pad, pad);
        contentView.setTextColor(0xFF212121);
        root.addView(contentView);
        positiveButton = new Button(context);
        positiveButton.setOnClickListener(v -> dismiss());
        root.addView(positiveButton);
        setDialogType(0);
        setContentView(root);
    }

    /** Black or white, whichever reads better on the given colour. */
    static int textColorOn(int color) {
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 150 ? 0xFF212121 : Color.WHITE;
    }

    public PromptDialog setDialogType(int type) {
        int color = TYPE_COLORS[Math.abs(type) % TYPE_COLORS.length];
        titleView.setBackgroundColor(color);
        titleView.setTextColor(textColorOn(color));
        return this;
    }

    public PromptDialog setAnimationEnable(boolean enable) {
        return this;
    }

    public PromptDialog setTitleText(CharSequence text) {
        titleView.setText(text);
        return this;
    }

    public PromptDialog setContentText(CharSequence text) {
        contentView.setText(text);
        return this;
    }

    public PromptDialog setPositiveListener(CharSequence text, final OnPositiveListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(v -> listener.onClick(this));
        return this;
    }
}
