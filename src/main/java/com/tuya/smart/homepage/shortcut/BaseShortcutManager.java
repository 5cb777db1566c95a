/*
 * Base for bottom dialogs that edit a shortcut for one UI item. The constructor parses the panel
 * config into a DpOperateBean, inflates the subclass layout, lets the subclass bind its views,
 * wires the confirm button, builds the dialog once, then fills the title and data. refresh and
 * updateDp repeat the parse, title and bind steps so the same dialog can serve another item.
 */
package com.tuya.smart.homepage.shortcut;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.homepage.family.operate.DpOperateBean;
import com.syteno.stencil.R;

import unnamed.DisplayUtils;

public abstract class BaseShortcutManager {

    public OnShortcutConfirmListener confirmListener;
    public String uiBeanId;
    public DpOperateBean operateBean;
    /**
     * Routes clicks by view id to handleClick, so subclasses can attach it to their own views and
     * override handleClick to react.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleClick(v.getId());
        }
    };
    View rootView;
    protected TextView titleView;

    final Dialog dialog;

    public BaseShortcutManager(Activity activity, String uiBeanId, String panelConfig, OnShortcutConfirmListener shortcutConfirmListener) {
        confirmListener = shortcutConfirmListener;
        // The abstract hooks are called from this constructor, so subclass overrides run before
        // the subclass's own field initializers have run.
        operateBean = parseOperateBean(panelConfig);
        this.uiBeanId = uiBeanId;
        rootView = activity.getLayoutInflater().inflate(getLayoutId(), null);
        // The layout from getLayoutId must contain tv_title and tv_confirm; otherwise findViewById
        // returns null and the calls below throw.
        titleView = rootView.findViewById(R.id.tv_title);

        bindView(rootView);
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
        dialog = DisplayUtils.createBottomDialog(activity, rootView, R.style.Theme_BottomDialog);
        titleView.setText(getTitle());
        bindData();

    }

    protected void handleClick(int id) {
        // The base behaviour only dismisses; confirmListener is never called here, so a subclass
        // override must do that.
        if(id == R.id.tv_confirm) {
            dialog.dismiss();
        }
    }


    protected abstract DpOperateBean parseOperateBean(String panelConfig);

    protected abstract String getTitle();

    protected abstract void bindView(View rootView);

    protected abstract void bindData();

    protected abstract int getLayoutId();

    protected abstract String getShortcutName();

    public interface OnShortcutConfirmListener {
        void onConfirm(String name, String configPanel, String uiBeanId, long when);
    }

    public void refresh(String uiBeanId, String panelConfig) {
        this.uiBeanId = uiBeanId;
        this.operateBean = parseOperateBean(panelConfig);
        titleView.setText(getTitle());
        bindData();
    }

    public void show() {
        dialog.show();
    }

    public String getDevId() {
        // Falls back to an empty string when no bean was parsed.
        return operateBean == null ? "" : operateBean.getDevId();
    }

    public long getGroupId() {
        // Falls back to -1 when no bean was parsed.
        return operateBean == null ? -1 : operateBean.getGroupId();
    }


    /** Points the dialog at another item and dp config and refreshes its views. */
    public void updateDp(String uiBeanId, String panelConfig) {
        // Same sequence as refresh(): the bean is parsed before getTitle and bindData so both see
        // the new config.
        this.uiBeanId = uiBeanId;
        operateBean = parseOperateBean(panelConfig);
        titleView.setText(getTitle());
        bindData();
    }
}
