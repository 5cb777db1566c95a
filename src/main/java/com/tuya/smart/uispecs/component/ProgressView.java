/*
 * Builds a dialog holding a title, a 0..100 horizontal bar and a tip line, and drives all three
 * from setProgress. The title shows the percentage, the tip switches from the min tip to the max
 * tip at 50, and reaching 100 calls the finish listener. The remaining setters and aliases all
 * forward to these few methods.
 */
package com.tuya.smart.uispecs.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress dialog with a title, a percentage and two tips.
 */
public class ProgressView {

    public interface OnAnimationFinishListener {
        void onAnimationFinish();
    }

    /** The context the view shows in. */
    protected final Context context;
    private final Dialog dialog;
    private final ProgressBar bar;
    private final TextView title;
    private final TextView tip;
    /**
     * Both tips start empty and are never null, because the setters map null to an empty string.
     */
    private String maxTip = "";
    private String minTip = "";
    /**
     * Called on every setProgress of 100 or more, so repeated calls at 100 call it again.
     */
    private OnAnimationFinishListener finishListener;

    public ProgressView(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        title = new TextView(context);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // All progress values are percentages on this 0..100 scale.
        bar.setMax(100);
        tip = new TextView(context);
        root.addView(title);
        root.addView(bar);
        root.addView(tip);
        dialog.setContentView(root);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    /** Progress colour. */
    public void setProgressColor(int color) {
    }

    /** Title colour. */
    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    /** Tip colour. */
    public void setTipColor(int color) {
        tip.setTextColor(color);
    }

    /** Tip shown while progress is low. */
    public void setMinTip(String minTip) {
        this.minTip = minTip == null ? "" : minTip;
        // Shown at once; later setProgress calls choose between the two tips.
        tip.setText(this.minTip);
    }

    /** Tip shown once progress is high. */
    public void setMaxTip(String maxTip) {
        // Not shown here; it appears at the next setProgress of 50 or more.
        this.maxTip = maxTip == null ? "" : maxTip;
    }

    public void setOnAnimationFinishListener(OnAnimationFinishListener listener) {
        finishListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void setProgress(int progress) {
        bar.setProgress(progress);
        title.setText(progress + "%");
        // Threshold 50: for example, 49 shows the min tip and 50 shows the max tip.
        tip.setText(progress >= 50 ? maxTip : minTip);
        if (progress >= 100 && finishListener != null) {
            finishListener.onAnimationFinish();
        }
    }

    public void dismiss() {
        // The guard makes dismissing a dialog that is not showing a no-op.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setMessage(String message) {
        // A message is stored as the min tip, so the max tip replaces it once progress reaches 50.
        setMinTip(message);
    }

    /** Shows progress, animated over duration ms where the view animates. */
    public void setProgress(int progress, long duration) {
        setProgress(progress);
    }

    public void resetProgress() {
        // Also puts 0% in the title and restores the min tip.
        setProgress(0);
    }

    public void showProgress() {
        show();
    }

    /** 0: no upgrade runs any more, the view closes. */
    public void setUpgradeState(int state) {
        // Only state 0 has any effect; every other value is ignored.
        if (state == 0) {
            dismiss();
        }
    }
}
