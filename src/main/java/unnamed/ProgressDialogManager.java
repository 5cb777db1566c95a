package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.tuya.smart.uispecs.component.ProgressView;

public final class ProgressDialogManager {
    private ProgressView progressView;
    /**
     * A static singleton: the first caller's context builds the view, and later contexts are
     * ignored until destroy().
     */
    private static ProgressDialogManager instance = null;

    public static boolean hasInstance() {
        return instance != null;
    }

    private ProgressDialogManager(Context context) {
        createProgressView(context);
    }

    private void createProgressView(Context context) {
        progressView = new ProgressView(context);
        // Cancelling the dialog posts a data-changed event so listeners refresh.
        progressView.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EventPoster.postDataChangedEvent();
            }
        });
    }

    /**
     * 单例方式
     */
    public static ProgressDialogManager getInstance(Context context) {
        // The singleton check is not synchronized and should be called from one thread, such as
        // the UI thread.
        if (instance == null) {
            instance = new ProgressDialogManager(context);
        }
        return instance;
    }

    /**
     * @param progressColor color
     * @param titleColor    color
     * @param tipColor      color
     */
    public void configure(int progressColor, int titleColor, int tipColor, String maxTip, String minTip, ProgressView.OnAnimationFinishListener listener) {
        if (progressView != null) {
            progressView.setProgressColor(progressColor);
            progressView.setTipColor(tipColor);
            progressView.setTitleColor(titleColor);
            progressView.setMaxTip(maxTip);
            progressView.setMinTip(minTip);
            progressView.setOnAnimationFinishListener(listener);
        }
    }

    /**
     * show progress
     */
    public void show() {
        if (progressView != null) {
            progressView.show();
        }
    }

    /**
     * Set the dialog progress.
     */
    public void setProgress(int progress) {
        if (progressView != null) {
            progressView.setProgress(progress);
        }
    }

    /**
     * hide progress
     */
    public void hide() {
        if (progressView != null) {
            progressView.dismiss();
        }
    }

    /**
     * After release, every public method does nothing until destroy() and getInstance() build a
     * new view.
     */
    private void releaseView() {
        if (progressView != null) {
            progressView.dismiss();
            progressView = null;
        }
    }

    /**
     * Clears the singleton even after release so the next getInstance() builds a fresh view with a
     * new context.
     */
    public static void destroy() {
        if (instance != null) {
            instance.releaseView();
        }
        instance = null;
    }
}
