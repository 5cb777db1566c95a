package com.tuya.smart.uispecs.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress dialog with a title, a percentage and two tips. Short names as in DialogUtil:
 * a(listener)/a(color)/a(minTip)/a(finishListener), b(titleColor)/b(maxTip), c(tipColor),
 * d(progress), f() shows, g() dismisses.
 */
public class ProgressView {

    public interface OnAnimationFinishListener {
        void onAnimationFinish();
    }

    /** The context the view shows in. */
    protected final Context a;
    private final Dialog dialog;
    private final ProgressBar bar;
    private final TextView title;
    private final TextView tip;
    private String maxTip = "";
    private String minTip = "";
    private OnAnimationFinishListener finishListener;

    public ProgressView(Context context) {
        a = context;
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        title = new TextView(context);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        tip = new TextView(context);
        root.addView(title);
        root.addView(bar);
        root.addView(tip);
        dialog.setContentView(root);
    }

    public void a(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    /** Progress colour. */
    public void a(int color) {
    }

    /** Title colour. */
    public void b(int color) {
        title.setTextColor(color);
    }

    /** Tip colour. */
    public void c(int color) {
        tip.setTextColor(color);
    }

    /** Tip shown while progress is low. */
    public void a(String minTip) {
        this.minTip = minTip == null ? "" : minTip;
        tip.setText(this.minTip);
    }

    /** Tip shown once progress is high. */
    public void b(String maxTip) {
        this.maxTip = maxTip == null ? "" : maxTip;
    }

    public void a(OnAnimationFinishListener listener) {
        finishListener = listener;
    }

    public void f() {
        dialog.show();
    }

    public void d(int progress) {
        bar.setProgress(progress);
        title.setText(progress + "%");
        tip.setText(progress >= 50 ? maxTip : minTip);
        if (progress >= 100 && finishListener != null) {
            finishListener.onAnimationFinish();
        }
    }

    public void g() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        f();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** Closes the view before an outcome is shown. */
    public void e() {
        g();
    }

    public void setProgress(int progress) {
        d(progress);
    }

    public void setMessage(String message) {
        a(message);
    }

    /** Shows progress, animated over duration ms where the view animates. */
    public void setProgress(int progress, long duration) {
        d(progress);
    }

    public void resetProgress() {
        d(0);
    }

    public void showProgress() {
        f();
    }

    /** 0: no upgrade runs any more, the view closes. */
    public void setUpgradeState(int state) {
        if (state == 0) {
            g();
        }
    }
}
