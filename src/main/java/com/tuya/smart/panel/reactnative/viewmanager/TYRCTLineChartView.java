/*
 * Draws the values as one stroked Path and recomputes the scale on every onDraw from the current
 * array, width and height; setValues and setLineColor only store their argument and invalidate.
 */
package com.tuya.smart.panel.reactnative.viewmanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * 面板折线 / 曲线图：values 依次等距排开，按最大最小值缩放到视图高度；curve 时相邻点用二次曲线连接
 */
public class TYRCTLineChartView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double[] values = new double[0];
    private boolean curve;

    public TYRCTLineChartView(Context context, boolean curve) {
        super(context);
        this.curve = curve;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(Color.WHITE);
    }

    public void setValues(double[] values) {
        this.values = values;
        invalidate();
    }

    public void setLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fewer than two points leave no step width to divide by, and before layout the width is
        // 0; in both cases nothing is drawn.
        if (values.length < 2 || getWidth() == 0) {
            return;
        }
        double min = values[0];
        double max = values[0];
        for (double v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        // Equal values would divide by zero, so the range becomes 1 and every point sits on the
        // bottom edge.
        double range = max - min == 0 ? 1 : max - min;
        float step = getWidth() / (float) (values.length - 1);
        Path path = new Path();
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < values.length; i++) {
            float x = i * step;
            // Example: values 2, 4, 3 in a 200 by 100 view give step 100 and points (0,100),
            // (100,0) and (200,50).
            float y = (float) (getHeight() - (values[i] - min) / range * getHeight());
            if (i == 0) {
                path.moveTo(x, y);
            } else if (curve) {
                // Each curved segment uses the previous point as its control and ends at the
                // midpoint, so for those points the path runs to (50,50) and then (150,25). The
                // final lineTo reaches the true last point, (200,50).
                path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
            } else {
                path.lineTo(x, y);
            }
            lastX = x;
            lastY = y;
        }
        if (curve) {
            path.lineTo(lastX, lastY);
        }
        canvas.drawPath(path, paint);
    }
}
