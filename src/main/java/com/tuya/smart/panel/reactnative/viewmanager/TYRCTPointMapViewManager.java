/*
 * Turns a React Native "points" prop, a list of {x, y} maps, into a flat x,y float array and draws
 * it as white dots. The manager only converts the prop and hands the array to PointMapView. The
 * view keeps the array and recomputes the scaling on every draw, so the largest coordinate on each
 * axis lands on the view's edge even after a resize.
 */
package com.tuya.smart.panel.reactnative.viewmanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * RN 视图 "TYRCTPointMapView"：点图（如扫地机轨迹），prop points 为 [{x, y}]，坐标按最大值缩放到视图
 */
public class TYRCTPointMapViewManager extends SimpleViewManager<TYRCTPointMapViewManager.PointMapView> {

    @Override
    public String getName() {
        return "TYRCTPointMapView";
    }

    @Override
    protected PointMapView createViewInstance(ThemedReactContext reactContext) {
        return new PointMapView(reactContext);
    }

    @ReactProp(name = "points")
    public void setPoints(PointMapView view, ReadableArray points) {
        // A null prop gives an empty array, which clears the view. Otherwise each element takes
        // two slots: x at 2i and y at 2i+1.
        float[] xy = new float[points == null ? 0 : points.size() * 2];
        for (int i = 0; i < xy.length / 2; i++) {
            ReadableMap p = points.getMap(i);
            xy[2 * i] = (float) p.getDouble("x");
            xy[2 * i + 1] = (float) p.getDouble("y");
        }
        view.setPoints(xy);
    }

    public static class PointMapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Empty until the first prop arrives, so a draw before that paints nothing.
         */
        private float[] points = new float[0];

        public PointMapView(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(4f);
        }

        void setPoints(float[] points) {
            this.points = points;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Both maxima start at 1, so the divisors below are never zero, even with no points or
            // all-zero coordinates.
            float maxX = 1;
            float maxY = 1;
            for (int i = 0; i < points.length; i += 2) {
                maxX = Math.max(maxX, points[i]);
                maxY = Math.max(maxY, points[i + 1]);
            }
            float[] scaled = new float[points.length];
            for (int i = 0; i < points.length; i += 2) {
                // For example, x = 50 with maxX = 200 on a 400-pixel-wide view lands at 100. y is
                // not flipped, so a larger y is drawn lower.
                scaled[i] = points[i] / maxX * getWidth();
                scaled[i + 1] = points[i + 1] / maxY * getHeight();
            }
            // Each dot is drawn with the paint's stroke width of 4 as its size.
            canvas.drawPoints(scaled, paint);
        }
    }
}
