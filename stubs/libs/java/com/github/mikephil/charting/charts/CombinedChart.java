// Stand-in for the com.github.mikephil.charting chart library, written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/**
 * Keeps the data set on it and draws it plainly: bars, a line over them, and the x labels.
 */
public class CombinedChart extends View {
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CombinedData data;

    public CombinedChart(Context context) {
        this(context, null);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public CombinedData getData() {
        return data;
    }

    public void setData(CombinedData data) {
        this.data = data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        DataSet<?> bars = data.getBarData() == null ? null : data.getBarData().getDataSet();
        DataSet<?> line = data.getLineData() == null ? null : data.getLineData().getDataSet();
        int count = Math.max(bars == null ? 0 : bars.getEntries().size(), line == null ? 0 : line.getEntries().size());
        if (count == 0) {
            return;
        }
        float dp = getResources().getDisplayMetrics().density;
        float textSize = 10 * dp;
        float left = 8 * dp;
        float top = 8 * dp;
        float bottom = getHeight() - 8 * dp - textSize * 1.5f;
        float slot = (getWidth() - 16 * dp) / count;
        float maxY = 1;
        for (DataSet<?> set : new DataSet<?>[]{bars, line}) {
            if (set != null) {
                for (Entry e : set.getEntries()) {
                    maxY = Math.max(maxY, e.getY());
                }
            }
        }
        float scale = (bottom - top) / maxY;

        paint.setStyle(Paint.Style.FILL);
        if (bars != null) {
            paint.setColor(bars.getColor());
            for (Entry e : bars.getEntries()) {
                float cx = left + slot * (e.getX() + 0.5f);
                canvas.drawRect(cx - slot * 0.3f, bottom - e.getY() * scale, cx + slot * 0.3f, bottom, paint);
            }
        }
        if (line != null) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(2 * dp);
            Path path = new Path();
            for (Entry e : line.getEntries()) {
                float cx = left + slot * (e.getX() + 0.5f);
                float cy = bottom - e.getY() * scale;
                canvas.drawCircle(cx, cy, 3 * dp, paint);
                if (e == line.getEntries().get(0)) {
                    path.moveTo(cx, cy);
                } else {
                    path.lineTo(cx, cy);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF424242);
        paint.setStrokeWidth(dp);
        canvas.drawLine(left, bottom, getWidth() - left, bottom, paint);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            String label = xAxis.getValueFormatter() == null ? String.valueOf(i) : xAxis.getValueFormatter().getFormattedValue(i);
            canvas.drawText(label, left + slot * (i + 0.5f), getHeight() - 8 * dp, paint);
        }
    }
}
