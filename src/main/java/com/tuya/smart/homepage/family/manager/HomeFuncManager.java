/*
 * Shows a top-anchored, full-screen dialog that lists function items and has a separate
 * family-manager row, with HomeFuncPresenter as its data source. The presenter pushes items
 * through setFuncItems, and clearFuncItems is what hides the loading indicator and shows the
 * dialog. Tapping an item or the manager row closes the dialog. Every close makes the presenter
 * reload its data, and dismiss() starts a refresh with a loading indicator instead of closing
 * anything.
 */
package com.tuya.smart.homepage.family.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.adapter.HomeShiftAdapter;
import com.tuya.smart.homepage.family.adapter.item.IHomeFuncItem;
import com.tuya.smart.homepage.family.view.IHomeFuncView;
import com.tuya.smart.homepage.widget.PHRecyclerView;
import com.syteno.stencil.utils.DialogUtil;

import java.util.List;

import unnamed.HomeFuncItem;
import unnamed.HomeFuncPresenter;
import unnamed.LoadingDialogUtil;

public class HomeFuncManager implements IHomeFuncView {
    private HomeFuncPresenter presenter;
    private HomeShiftAdapter adapter;
    private PHRecyclerView recyclerView;
    private Dialog dialog;
    private OnFuncChooseListener listener;
    private final Activity activity;
    private View contentView;

    public HomeFuncManager(Activity activity, OnFuncChooseListener listener) {
        //initView
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent because the view is only attached later, when customTopDialog
        // places it into the dialog.
        contentView = inflater.inflate(R.layout.homepage_dialog_family_shift, null);
        recyclerView = (PHRecyclerView) contentView.findViewById(R.id.rv_func);
        this.listener = listener;

        // Each row carries its HomeFuncItem as the view tag, and a tag of any other type is
        // ignored.
        adapter = new HomeShiftAdapter(activity.getBaseContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Items are handled only when a listener was given, although the listener is not
                // called here, and the dialog closes either way.
                if (HomeFuncManager.this.listener != null){
                    Object tag = view.getTag();
                    if (tag instanceof HomeFuncItem){
                        HomeFuncItem familyItem = (HomeFuncItem) tag;
                        boolean needWait = handleFamilyItem(familyItem);
                        // True from the presenter means the choice completes later, so a loading
                        // indicator covers the wait.
                        if (needWait){
                            LoadingDialogUtil.showLoading(HomeFuncManager.this.activity, "");
                        }
                    }
                }
                // The dialog is created only in clearFuncItems, so clicks can only arrive once
                // that has shown it.
                dialog.dismiss();
            }
        });

        contentView.findViewById(R.id.rl_family_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HomeFuncManager.this.listener != null){
                    HomeFuncManager.this.listener.onFamilyManagerClick();
                }
                dialog.dismiss();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity.getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Built last so that, by the time it holds this view, the adapter used by setFuncItems
        // exists.
        presenter = new HomeFuncPresenter(activity, this);

    }

    @Override
    public void setFuncItems(List<IHomeFuncItem> showItems) {
        adapter.setItems(showItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearFuncItems() {
        // Shows the dialog. Any pending loading indicator is hidden first, and the dialog is
        // created once, then reused on later calls.
        LoadingDialogUtil.hideLoading();;
        contentView.forceLayout();
        if (dialog == null) {
            dialog = new Dialog(activity, com.syteno.stencil.R.style.Theme_CustomDialog_Fullscreen_Animation_TopIn);
            // Every close, from a click or otherwise, asks the presenter to reload.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    presenter.reloadFuncData();
                }
            });
        }
        DialogUtil.customTopDialog(dialog, contentView, activity);
        dialog.show();
    }

    /**
     * 处理家庭列表家庭数据
     *
     * @param familyItem
     * @return 需要进行等待
     */
    private boolean handleFamilyItem(HomeFuncItem familyItem) {
        // Returns the presenter's verdict, and the click handler shows a loading indicator when it
        // is true.
        return presenter.checkFamilyItem(familyItem);
    }

    /**
     * Leaves the dialog untouched: it shows a loading indicator and asks the presenter to refresh
     * the list.
     */
    public void dismiss() {
        LoadingDialogUtil.showLoading(activity, "");
        presenter.refreshFuncList();
    }

    public static interface OnFuncChooseListener {
        void onFamilyManagerClick();
    }

    /**
     * Releases the presenter only, and the dialog and adapter are left as they are.
     */
    public void destroy(){
        presenter.onDestroy();
    }
}
