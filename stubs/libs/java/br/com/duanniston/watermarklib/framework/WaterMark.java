// Stand-in for WaterMark of the br.com.duanniston.watermarklib library, written from the app's calls.
package br.com.duanniston.watermarklib.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Draws an inflated layout over a copy of a bitmap, centred and at most the bitmap's size.
 */
public class WaterMark {
    private final Context context;

    public WaterMark(Context context) {
        this.context = context;
    }

    public Bitmap getImageWaterMarkFromView(Bitmap bitmap, int layoutRes) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(result.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(result.getHeight(), View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Canvas canvas = new Canvas(result);
        canvas.translate((result.getWidth() - view.getMeasuredWidth()) / 2f, (result.getHeight() - view.getMeasuredHeight()) / 2f);
        view.draw(canvas);
        return result;
    }
}
