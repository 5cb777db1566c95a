/*
 * Draws a hue wheel as a ring swept through the spectrum, with a white thumb at the current hue.
 * Lifting a finger turns the touch into a new hue, which is redrawn and sent to JS through
 * TYRCTViewEvents.sendChange. Both the hue prop and the touch path go through
 * HueCircleView.setHue, which folds any integer into 0..359.
 */
package com.tuya.smart.panel.reactnative.viewmanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * RN 视图 "TYRCTHueCircleView"：色相环，prop hue（0-359）；用户点选时发 topChange {value: hue}
 */
public class TYRCTHueCircleViewManager extends SimpleViewManager<TYRCTHueCircleViewManager.HueCircleView> {

    @Override
    public String getName() {
        return "TYRCTHueCircleView";
    }

    @Override
    protected HueCircleView createViewInstance(ThemedReactContext reactContext) {
        return new HueCircleView(reactContext);
    }

    @ReactProp(name = "hue")
    public void setHue(HueCircleView view, int hue) {
        view.setHue(hue);
    }

    public static class HueCircleView extends View {
        private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint thumb = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int hue;

        public HueCircleView(Context context) {
            super(context);
            ring.setStyle(Paint.Style.STROKE);
            thumb.setColor(Color.WHITE);
        }

        void setHue(int hue) {
            // The double modulo keeps negatives in range: -90 becomes 270, and 725 becomes 5.
            this.hue = ((hue % 360) + 360) % 360;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // The ring's center line sits at 80% of half the shorter side, and its stroke is a
            // quarter of that radius, so the outer edge at 1.125 r stays inside the view; the
            // thumb's radius is 12% of r.
            float r = Math.min(cx, cy) * 0.8f;
            int[] colors = new int[7];
            for (int i = 0; i < colors.length; i++) {
                // The seven stops fall at 0, 60, up to 300 and then 0 again; that final red closes
                // the sweep, so no seam shows where the gradient starts at 3 o'clock.
                colors[i] = Color.HSVToColor(new float[]{i * 60 % 360, 1f, 1f});
            }
            ring.setShader(new SweepGradient(cx, cy, colors, null));
            ring.setStrokeWidth(r * 0.25f);
            canvas.drawCircle(cx, cy, r, ring);
            // Screen angles grow clockwise from 3 o'clock, the same way the sweep gradient runs,
            // so hue 90 puts the thumb straight below the center.
            double a = Math.toRadians(hue);
            canvas.drawCircle(cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), r * 0.12f, thumb);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only the lift is acted on, so dragging sends nothing until release; returning true
            // keeps the rest of the gesture coming to this view.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // atan2 gives -180 to 180 degrees, so a lift straight above the center yields -90,
                // which is stored as 270.
                double deg = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
                setHue((int) Math.round(deg));
                TYRCTViewEvents.sendChange(this, hue);
            }
            return true;
        }
    }
}
