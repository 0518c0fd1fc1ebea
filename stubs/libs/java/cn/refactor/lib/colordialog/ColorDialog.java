// Stand-in for ColorDialog of the cn.refactor.lib.colordialog library, written from the app's calls.
package cn.refactor.lib.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a coloured title bar, an image and a positive and a negative button.
 */
public class ColorDialog extends Dialog {
    public interface OnPositiveListener {
        void onClick(ColorDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(ColorDialog dialog);
    }

    private final TextView titleView;
    private final ImageView imageView;
    private final Button positiveButton;
    private final Button negativeButton;

    public ColorDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        titleView = new TextView(context);
        LinearLayout root = PromptDialog.columnUnder(titleView, pad);
        imageView = new ImageView(context);
        imageView.setPadding(pad, pad, pad, pad);
        root.addView(imageView);
        LinearLayout buttons = new LinearLayout(context);
        positiveButton = addButton(buttons);
        negativeButton = addButton(buttons);
        root.addView(buttons);
        applyColor(Color.DKGRAY);
        setContentView(root);
    }

    private Button addButton(LinearLayout row) {
        Button button = new Button(getContext());
        button.setVisibility(View.GONE);
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * colorRes: a colour resource id, as the app passes it; the title text turns black or white to stay readable.
     */
    public ColorDialog setColor(int colorRes) {
        applyColor(getContext().getResources().getColor(colorRes));
        return this;
    }

    private void applyColor(int color) {
        PromptDialog.colorTitle(titleView, color);
    }

    public ColorDialog setContentImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        return this;
    }

    public ColorDialog setPositiveListener(CharSequence text, final OnPositiveListener listener) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(v -> listener.onClick(this));
        return this;
    }

    public ColorDialog setNegativeListener(CharSequence text, final OnNegativeListener listener) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(v -> listener.onClick(this));
        return this;
    }
}
