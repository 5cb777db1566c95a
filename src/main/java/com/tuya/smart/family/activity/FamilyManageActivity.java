/*
 * Lists the user's families as tappable rows and rebuilds the list each time the presenter
 * delivers data. Loading happens in onResume, so returning from a family's settings or from the
 * create page shows the current families.
 */
package com.tuya.smart.family.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.view.IFamilyManageView;

import java.util.List;

import unnamed.FamilyManagePresenter;
import unnamed.ToastUtil;

/**
 * The user's families (route "family_manage"): a tap opens a family's settings, "Add family" the
 * create page. The list is loaded again whenever the page shows.
 */
public class FamilyManageActivity extends FamilyBaseActivity implements IFamilyManageView {

    private FamilyManagePresenter mPresenter;
    private LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_manage);
        setTitle(R.string.family_manage);
        mList = (LinearLayout) findViewById(R.id.family_list);
        findViewById(R.id.family_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is assigned a few lines below; the listener can only run after
                // onCreate, so the field is set by then.
                mPresenter.openAddFamily();
            }
        });
        mPresenter = new FamilyManagePresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        mPresenter.loadFamilies();
    }

    @Override
    public void updateData(List<FamilyBean> data) {
        // Clears the old rows first, so each reload replaces the list instead of appending to it.
        mList.removeAllViews();
        // Declaring the bean final lets each row's listener capture its own family.
        for (final FamilyBean bean : data) {
            addRow(mList, bean.getFamilyName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.openFamilySetting(bean);
                }
            });
        }
    }

    @Override
    public void saveSuc() {
        // A successful save closes the page instead of reloading it.
        finish();
    }

    @Override
    public void saveFail(String errorMsg, String errorCode) {
        ToastUtil.showToast(this, errorMsg);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
