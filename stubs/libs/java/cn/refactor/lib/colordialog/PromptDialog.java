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
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        titleView = new TextView(context);
        LinearLayout root = columnUnder(titleView, pad);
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

    /** A white column with the title on top, padded by pad pixels; both dialogs are built on it. */
    static LinearLayout columnUnder(TextView title, int pad) {
        LinearLayout root = new LinearLayout(title.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        title.setPadding(pad, pad, pad, pad);
        title.setTextSize(18);
        root.addView(title);
        return root;
    }

    /** The title bar in the given colour, its text black or white to stay readable. */
    static void colorTitle(TextView title, int color) {
        title.setBackgroundColor(color);
        title.setTextColor(textColorOn(color));
    }

    /** Black or white, whichever reads better on the given colour. */
    private static int textColorOn(int color) {
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 150 ? 0xFF212121 : Color.WHITE;
    }

    public PromptDialog setDialogType(int type) {
        int color = TYPE_COLORS[Math.abs(type) % TYPE_COLORS.length];
        colorTitle(titleView, color);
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
