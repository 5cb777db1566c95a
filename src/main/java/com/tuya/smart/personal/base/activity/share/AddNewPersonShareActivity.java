/*
 * Screen for entering the phone number of a person to share with, with a country code picked from
 * a list or a number picked from contacts. Everything beyond the views is delegated to
 * AddSharePersonPresenter, which gets this activity both as context and as IAddNewPersonShareView.
 * It reads the number back through getMobile and is the other side of setCountry and setMobile.
 * The launching intent decides what is shared: a device id list, a group id, and a share type that
 * picks which presenter call the toolbar confirm button makes. Activity results and destruction
 * are forwarded to the presenter.
 */
package com.tuya.smart.personal.base.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.view.share.IAddNewPersonShareView;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.AddSharePersonPresenter;

public class AddNewPersonShareActivity extends BaseActivity implements IAddNewPersonShareView {
    private static final String TAG = "AddNewPersonShareActivity";
    public static final String ADD_SHARE_USER_TYPE = "add share user type";
    public static final String DEVICES_LIST_TO_SHARE = "devices list to share";
    public static final String GROUP_TO_SHARE = "groups list to share";

    /**
     * Values expected in the ADD_SHARE_USER_TYPE extra. Any other value, including the -1 default
     * when the extra is absent, makes the confirm button fall through to shareDevices.
     */
    public static final int ADD_DEV_SHARE_USER_TYPE = 0x00010001;
    public static final int ADD_GROUP_SHARE_USER_TYPE = 0x00010002;

    TextView mCountryName;

    EditText mPhone;

    private AddSharePersonPresenter mPresenter;

    private ArrayList<String> devsIdList;

    private long mGroupId;

    private int userShareType;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both clickable views share this one listener, so the view id decides between the
            // contact picker and the country list.
            if (v.getId() == R.id.query_contacts) {
                mPresenter.pickContact();
            } else if (v.getId() == R.id.country_name) {
                mPresenter.openCountryList();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_add_new_person_share);
        initToolbar();
        initMenu();
        initView();
        // The presenter must exist before loadCountry runs and before any click or menu listener
        // attached earlier can fire.
        initPresenter();
        initData();
        mPresenter.loadCountry();
    }

    private void initPresenter() {
        mPresenter = new AddSharePersonPresenter(this, this);
    }

    private void initData() {
        Intent intent = getIntent();
        devsIdList = intent.getStringArrayListExtra(DEVICES_LIST_TO_SHARE);
        // -1 marks a missing group id; the value is only used when the share type is the group
        // type.
        mGroupId = intent.getLongExtra(GROUP_TO_SHARE, -1);
        userShareType = intent.getIntExtra(AddNewPersonShareActivity.ADD_SHARE_USER_TYPE, -1);
    }

    private void initView() {
        mCountryName = (TextView) findViewById(R.id.country_name);
        mCountryName.setOnClickListener(mOnClickListener);
        mPhone = (EditText) findViewById(R.id.phone);
        ImageView queryContacts = (ImageView) findViewById(R.id.query_contacts);
        queryContacts.setOnClickListener(mOnClickListener);
    }

    private void initMenu() {
        setTitle(getString(R.string.new_share));
        setMenu(R.menu.personal_toolbar_stencil_config, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Dispatch by share type: the device type uses the quick device share, the group
                // type shares the group by id, and anything else uses the ordinary device share
                // with the same id list.
                if (userShareType == ADD_DEV_SHARE_USER_TYPE) {
                    mPresenter.shareDevicesQuick(devsIdList);
                } else if (userShareType == ADD_GROUP_SHARE_USER_TYPE) {
                    mPresenter.shareToGroup(mGroupId);
                } else {
                    mPresenter.shareDevices(devsIdList);
                }

                // Returning false reports the menu click as not consumed.
                return false;
            }
        });
        setDisplayHomeAsUpEnabled();
    }


    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void setCountry(String name, String code) {
        // Shows the name and dialing code together, e.g. name "X" and code "86" become "X +86".
        mCountryName.setText(String.format("%s +%s", name, code));
    }

    @Override
    public void setMobile(String mobile) {
        mPhone.setText(mobile);
    }

    @Override
    public String getMobile() {
        return mPhone.getText().toString();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens the presenter starts, such as the contact picker or country list,
        // are routed back to it here.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

}
