/*
 * Builds three kinds of modal UI on an Activity: a text-input AlertDialog, a bottom PopupWindow
 * with up to three action rows plus a cancel row, and a one-button confirm dialog. The input
 * dialog keeps its dialog and EditText in two static fields, so its click handlers, its dismiss
 * listener and the deferred focus() call all reach the same instance. Opening another input dialog
 * overwrites both fields. Each input overload schedules focus() on the main looper after show().
 * The bottom popup dims the host Activity window while it is open and restores full opacity when
 * it is dismissed.
 */
package com.syteno.stencil.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syteno.stencil.R;

import unnamed.DensityUtil3;

public class FamilyDialogUtils {
    /**
     * Dialog currently tracked by the input dialog. Buttons and the dismiss listener reset it to
     * null when they close that dialog.
     */
    private static AlertDialog mInputDialog;
    /**
     * EditText of the tracked input dialog. It is read by the confirm handler and by focus(), and
     * cleared together with mInputDialog.
     */
    private static EditText mEtName;

    /**
     * onConfirm receives the typed text. Returning true closes the dialog and clears the static
     * fields; returning false leaves the dialog open with its text.
     */
    public interface DialogListener {
        void onCancel();

        boolean onConfirm(String familyName);
    }

    /**
     * 简单的输入弹框
     */
    public static void simpleInputDialog(Activity activity, String title, String hint, String editName, String cancel, String confirm, final DialogListener listener) {
        // Each call replaces the static dialog. An earlier dialog that is still showing keeps
        // running, but its dismiss listener no longer matches the field, so it cannot clear the
        // newer state.
        mInputDialog = new AlertDialog.Builder(activity).create();
        View view = View.inflate(activity, R.layout.dialog_input, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        mEtName = (EditText) view.findViewById(R.id.et_name);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        tvTitle.setText(title);
        // Existing text wins over the hint. The hint is set only when editName is null or empty.
        if (TextUtils.isEmpty(editName)) {
            mEtName.setHint(hint);
        } else {
            mEtName.setText(editName);
        }
        // A null or empty label falls back to the string resources for cancel and save.
        if (TextUtils.isEmpty(cancel)) {
            tvCancel.setText(R.string.cancel);
        } else {
            tvCancel.setText(cancel);
        }
        if (TextUtils.isEmpty(confirm)) {
            tvConfirm.setText(R.string.save);
        } else {
            tvConfirm.setText(confirm);
        }
        ViewUtil.preventRepeatedClick(tvCancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are cleared before onCancel runs, so the callback sees no tracked dialog.
                // dismiss() also fires the dismiss listener, which has already cleared them, so
                // the null check keeps the second reset harmless.
                if (mInputDialog != null) {
                    mInputDialog.dismiss();
                    mInputDialog = null;
                }
                mEtName = null;
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        ViewUtil.preventRepeatedClick(tvConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is dereferenced here without a null check, so a non-null listener
                // is a precondition for confirming. On false nothing is cleared, so the dialog and
                // field stay usable.
                boolean b = listener.onConfirm(mEtName.getText().toString());
                if (b) {
                    if (mInputDialog != null) {
                        mInputDialog.dismiss();
                        mInputDialog = null;
                    }
                    mEtName = null;
                }
            }
        });
        mInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Back presses and outside taps close the dialog without the buttons, so state is
                // also cleared here. The identity check only resets the fields when they still
                // point at this dialog.
                if (mInputDialog == dialog) {
                    mInputDialog = null;
                    mEtName = null;
                }
            }
        });
        mInputDialog.setView(view);
        mInputDialog.show();
        // The post runs focus() after the current main-thread message, once show() has attached
        // the dialog. The runnable captures only the application context, which it uses to look up
        // the input method service.
        Handler handler = new Handler(activity.getMainLooper());
        final Context applicationContext = activity.getApplicationContext();
        // 延迟弹出键盘
        handler.post(new Runnable() {
            @Override
            public void run() {
                focus(applicationContext);
            }
        });
    }

    /**
     * Resource-id variant. A label id of 0 selects the default string, the title must be a valid
     * resource id, and onCancel is called without a null check. The keyboard is requested after a
     * 100 ms delay instead of a plain post.
     */
    public static void simpleInputDialog(Activity activity, int title, String hint, String editName, int cancel, int confirm, final DialogListener listener) {
        mInputDialog = new AlertDialog.Builder(activity).create();
        View view = View.inflate(activity, R.layout.dialog_input, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        mEtName = (EditText) view.findViewById(R.id.et_name);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        tvTitle.setText(title);
        if (TextUtils.isEmpty(editName)) {
            mEtName.setHint(hint);
        } else {
            mEtName.setText(editName);
        }
        // For example, cancel = 0 shows R.string.cancel, while any other value is used as the id
        // itself.
        tvCancel.setText(cancel == 0 ? R.string.cancel : cancel);
        tvConfirm.setText(confirm == 0 ? R.string.save : confirm);
        ViewUtil.preventRepeatedClick(tvCancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInputDialog != null) {
                    mInputDialog.dismiss();
                    mInputDialog = null;
                }
                mEtName = null;
                listener.onCancel();
            }
        });
        ViewUtil.preventRepeatedClick(tvConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = listener.onConfirm(mEtName.getText().toString());
                if (b) {
                    if (mInputDialog != null) {
                        mInputDialog.dismiss();
                        mInputDialog = null;
                    }
                    mEtName = null;
                }
            }
        });
        mInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mInputDialog == dialog) {
                    mInputDialog = null;
                    mEtName = null;
                }
            }
        });
        mInputDialog.setView(view);
        mInputDialog.show();
        // The 100 ms delay is the only timing difference from the String overload, which posts
        // with no delay.
        Handler handler = new Handler(activity.getMainLooper());
        final Context applicationContext = activity.getApplicationContext();
        // 延迟弹出键盘
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                focus(applicationContext);
            }
        }, 100);
    }

    /**
     * Does nothing when no input dialog is tracked. The cursor is moved to the end, so prefilled
     * text "Home" gets selection 4, then the soft keyboard is requested with flags 0.
     */
    public static void focus(Context context) {
        if (mEtName != null) {
            mEtName.requestFocus();
            mEtName.setSelection(mEtName.getText().toString().length());
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.showSoftInput(mEtName, 0);
            }
        }
    }

    /**
     * One callback per row. Every row handler dismisses the popup before calling its method here.
     */
    public interface PopWindowListener {
        void onFirstItemClick();

        void onSecondItemClick();

        void onThirdItemClick();

        void onCancel();
    }

    /**
     * Casts the context to Activity, so passing any other Context throws ClassCastException. 0.74
     * dims the window and 1.0 restores it.
     */
    private static void setBackgroundAlpha(Context context, float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Full-screen, focusable popup anchored at the bottom of rootView. Its dismiss listener is the
     * single place where the dimming is undone, whichever path closes it.
     */
    public static void showBottomPopupWindow(final Context context, boolean hasHead, boolean headlineShow, String title, String msg, String blackFirst, String blackSecond, String redThird, String cancel,
                                             final PopWindowListener listener, boolean needBold, View rootView) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_scene_edit_more, null);
        //设置背景颜色
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set together with outside touchability so the popup can be
        // closed by touching outside its content.
        mPopWindow.setBackgroundDrawable(new ColorDrawable());
        mPopWindow.setOutsideTouchable(true);
        // The window is dimmed before the popup is shown. Without the dismiss listener below, the
        // Activity would stay dimmed.
        setBackgroundAlpha(context, 0.74f);
        // 设置相关动画
        mPopWindow.setAnimationStyle(R.style.WindowBottomTranslateAnim);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(context, 1.0f);
            }
        });
        View llHead = contentView.findViewById(R.id.ll_head);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_msg = (TextView) contentView.findViewById(R.id.tv_msg);

        // When hasHead is false, the header keeps the layout's own visibility and title and msg
        // are ignored.
        if (hasHead) {
            llHead.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(title)) {
                tv_title.setVisibility(View.GONE);
            } else {
                tv_title.setText(title);
            }
            if (TextUtils.isEmpty(msg)) {
                tv_msg.setVisibility(View.GONE);
            } else {
                tv_msg.setText(msg);
            }
            // Title only, with msg empty: the title height is set to DensityUtil3.dp2px(context,
            // 24.0f).
            if (tv_title.getVisibility() == View.VISIBLE && tv_msg.getVisibility() == View.GONE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_title.getLayoutParams();
                layoutParams.height = DensityUtil3.dp2px(context, 24.0f);
                tv_title.setLayoutParams(layoutParams);
            }
        }
        TextView editSceneName = (TextView) contentView.findViewById(R.id.edit_scene_name);
        TextView updateCover = (TextView) contentView.findViewById(R.id.update_cover);
        TextView delete = (TextView) contentView.findViewById(R.id.delete);
        // The third row starts hidden and is shown again only if redThird is non-empty.
        delete.setVisibility(View.GONE);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.cancel);
        View line_head = contentView.findViewById(R.id.line_head);
        // A false value leaves line_head at the layout's default; this line only turns it on.
        if (headlineShow){
            line_head.setVisibility(View.VISIBLE);
        }

        if (needBold) {
            editSceneName.setTypeface(Typeface.DEFAULT_BOLD);
            updateCover.setTypeface(Typeface.DEFAULT_BOLD);
            delete.setTypeface(Typeface.DEFAULT_BOLD);
            tv_cancel.setTypeface(Typeface.DEFAULT_BOLD);
        }


        View line_first = contentView.findViewById(R.id.line_first);
        View update_line = contentView.findViewById(R.id.update_line);
        // blackFirst maps to editSceneName and line_first, blackSecond to updateCover, and
        // redThird to delete. update_line is shared by the second and third rows and the third-row
        // branch runs last, so with blackSecond empty and redThird "Delete" it is hidden here and
        // then shown again.
        if (TextUtils.isEmpty(blackFirst)) {
            editSceneName.setVisibility(View.GONE);
            line_first.setVisibility(View.GONE);
        } else {
            editSceneName.setText(blackFirst);

        }
        if (TextUtils.isEmpty(blackSecond)) {
            updateCover.setVisibility(View.GONE);
            update_line.setVisibility(View.GONE);
        } else {
            updateCover.setText(blackSecond);
        }
        if (TextUtils.isEmpty(redThird)) {
            delete.setVisibility(View.GONE);
            update_line.setVisibility(View.GONE);

        } else {
            delete.setVisibility(View.VISIBLE);
            update_line.setVisibility(View.VISIBLE);
            delete.setText(redThird);
        }

        // Dismissing first restores the window alpha before the listener acts. The listener must
        // be non-null.
        ViewUtil.preventRepeatedClick(editSceneName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                listener.onFirstItemClick();
            }
        });
        ViewUtil.preventRepeatedClick(updateCover, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                listener.onSecondItemClick();
            }
        });
        ViewUtil.preventRepeatedClick(delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                listener.onThirdItemClick();
            }
        });


        // The cancel row is always shown and only reports onCancel after closing.
        ViewUtil.preventRepeatedClick(tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                listener.onCancel();
            }
        });
        // 显示在底部
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same popup with the header divider left at its layout default.
     */
    public static void showBottomPopupWindow(final Context context, boolean hasHead, String title, String msg, String blackFirst, String blackSecond, String redThird, String cancel,
                                             final PopWindowListener listener, boolean needBold, View rootView) {
        showBottomPopupWindow(context, hasHead, false, title, msg, blackFirst, blackSecond, redThird, cancel, listener, needBold, rootView);
    }

    /**
     * Same popup with default, non-bold row text.
     */
    public static void showBottomPopupWindow(Context context, boolean hasHead, String title, String msg, String blackFirst, String blackSecond, String redThird, String cancel,
                                             PopWindowListener listener, View rootView) {
        showBottomPopupWindow(context, hasHead, title, msg, blackFirst, blackSecond, redThird, cancel, listener, false, rootView);
    }


    /**
     * A null listener is allowed, and the dialog then just closes. The callback runs before
     * dismiss. An empty confirm keeps the button text from the layout, while title and message are
     * set as given, even when empty.
     */
    public static void showConfirmDialog(final Activity activity, String title, String message, String confirm, final ConfirmClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = View.inflate(activity, R.layout.dialog_confirm_family, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_confirm_title);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_confirm_msg);
        tvTitle.setText(title);
        tvMsg.setText(message);
        dialog.setView(view);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        if (!TextUtils.isEmpty(confirm)) {
            btnConfirm.setText(confirm);
        }
        ViewUtil.preventRepeatedClick(btnConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public interface ConfirmClickListener {
        void onConfirmClick();
    }

    /**
     * Blank title and message, the layout's button text and no listener, so the button only closes
     * the dialog.
     */
    public static void showConfirmDialog(final Activity activity) {
        showConfirmDialog(activity, "", "", "", null);
    }
}
