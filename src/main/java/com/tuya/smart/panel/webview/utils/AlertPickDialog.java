/*
 * Shows a single-choice dialog in which keys identify the options and values label them. Tapping
 * an option closes the dialog and reports that option's key; cancelling reports onCancel. Only one
 * of the two callbacks fires per dialog.
 */
package com.tuya.smart.panel.webview.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.syteno.stencil.bean.AlertPickBean;

import java.util.List;

/**
 * 单选框：选中一项回 onSelected(key)，取消回 onCancel()
 */
public class AlertPickDialog {

    public interface AlertPickCallBack {
        void onSelected(String selectedKey);

        void onCancel();
    }

    public static AlertDialog show(Activity activity, final AlertPickBean bean, final AlertPickCallBack callBack) {
        final List<String> keys = bean.getKeys();
        // Without values, the keys themselves are shown as labels.
        List<String> values = bean.getValues() == null ? keys : bean.getValues();
        String[] items = values == null ? new String[0] : values.toArray(new String[0]);
        // An indexOf result of -1, from no keys or a selected key not in the list, leaves nothing
        // checked.
        int checked = keys == null ? -1 : keys.indexOf(bean.getSelected());
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(bean.getTitle())
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // dismiss does not trigger the cancel listener, so a pick never also
                        // reports onCancel.
                        d.dismiss();
                        // which is an index into the shown labels, so keys and values must line up
                        // by position.
                        callBack.onSelected(keys.get(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        callBack.onCancel();
                    }
                })
                .create();
        dialog.show();
        // Already showing; it is returned so the caller can dismiss it.
        return dialog;
    }
}
