/*
 * Keeps one static loading dialog and shows, updates or dismisses it through many thin wrappers,
 * which all end in showProgress, showDialogWithOptions or dismiss. showProgress builds a custom
 * styled dialog once and reuses it, changing only its message. showDialogWithOptions replaces
 * whatever is open with a platform ProgressDialog. Cancelling the custom dialog or calling dismiss
 * clears the shared field, so the next show builds a fresh dialog.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.tuya.smart.base.R;

public class LoadingDialogUtil {

    /**
     * 系统加载中提示框
     */
    private static Dialog dialog;

    /**
     * The context is used only when no dialog exists yet, and an existing dialog keeps the context
     * it was built with.
     */
    public static void showProgress(Context context, String content) {
        if (dialog == null) {
            dialog =
                    createProgressDialog(context, "", new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface arg0) {
                            // Clearing the field on cancel makes the next call build a new dialog
                            // instead of reusing the cancelled one.
                            dialog = null;
                        }
                    });
        }
        // An empty content keeps the previous message instead of clearing it.
        if (!TextUtils.isEmpty(content)) {
            ((TextView) dialog.findViewById(R.id.progress_dialog_message)).setText(content);
        }
        if (!isShowing()) {
            dialog.show();
        }
    }

    public static void showProgressWithListener(Context context, String content,
                                                DialogInterface.OnCancelListener listener) {
        if (dialog == null) {
            dialog =
                    createProgressDialog(context, "", new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface arg0) {
                            dialog = null;
                        }
                    });
        }
        // The given listener replaces the one that clears the field, so after a cancel the old
        // dialog stays in the field and the next show reuses it.
        if (listener != null) dialog.setOnCancelListener(listener);
        if (!TextUtils.isEmpty(content)) {
            ((TextView) dialog.findViewById(R.id.progress_dialog_message)).setText(content);
        }
        if (!isShowing()) {
            dialog.show();
        }
    }

    public static void setWindowDim(float dimAmount, float alpha) {
        // A dialog must already exist. The window behind is dimmed by dimAmount, and alpha sets
        // the dialog window's own opacity.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = dimAmount;
        lp.alpha = alpha;

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public static void showDialog(Context context, CharSequence title, CharSequence message) {
        showCancelableDialog(context, title, message, false);
    }

    public static void showCancelableDialog(Context context, CharSequence title,
                                            CharSequence message, boolean isCancelable) {
        showDialogWithOptions(context, title, message, isCancelable, false, null);
    }

    public static void showDialogWithOptions(Context context, CharSequence title, CharSequence message,
                                             boolean isCancelable, boolean isCancelOnTouchOutside,
                                             DialogInterface.OnCancelListener listener) {
        if (context != null) {
            // Any existing dialog is dismissed first, so only one is tracked. With a null context
            // nothing happens and the old dialog stays.
            if (dialog != null) {
                dismiss();
            }
            // The fourth argument false makes the bar determinate. The listener runs on cancel,
            // but it does not clear the field.
            dialog = ProgressDialog.show(context, title, message, false, isCancelable, listener);
            dialog.setCanceledOnTouchOutside(isCancelOnTouchOutside);
        }
    }

    public static void showDialogRes(Context context, int resId) {
        showProgress(context, context.getString(resId));
    }

    public static void showLoading(Context context, int resId) {
        showProgress(context, context.getString(resId));
    }

    public static void showLoading(Context context, String content) {
        showProgress(context, content);
    }

    public static void showLoadingText(Context context, String content) {
        showProgress(context, content);
    }

    public static void showLoadingDialog(Context context, int resId) {
        showLoading(context, resId);
    }

    /**
     * The title is not shown by the progress dialog.
     */
    public static void show(Context context, CharSequence title, CharSequence content) {
        // The title is dropped, and a null content leaves the current message as it is.
        showProgress(context, content == null ? null : content.toString());
    }

    public static void hideLoading() {
        dismiss();
    }

    public static void dismissLoading() {
        dismiss();
    }

    public static void dismissLoadingDialog() {
        dismiss();
    }

    public static boolean isShowing() {
        // No dialog counts as not showing.
        return dialog == null ? false : dialog.isShowing();
    }

    public static void dismiss() {
        // hide runs before dismiss, and a failing dismiss is only logged. The field is cleared
        // either way.
        if (dialog != null && dialog.getContext() != null) {
            dialog.hide();
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog = null;
    }

    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createProgressDialog(Context context, String msg,
                                              DialogInterface.OnCancelListener listener) {
        // Uses the custom style and layout, and the dialog can be cancelled with back but not by a
        // touch outside.
        Dialog loadingDialog = new Dialog(context, R.style.TY_Progress_Dialog);
        loadingDialog.setContentView(R.layout.ty_progress_dialog_h);
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) loadingDialog.findViewById(R.id.progress_dialog_message)).setText(msg);
        }
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);

        if (listener != null) {
            loadingDialog.setOnCancelListener(listener);
        }

        return loadingDialog;
    }



    public static void show(Context context, int resId) {
        showLoading(context, resId);
    }
}
