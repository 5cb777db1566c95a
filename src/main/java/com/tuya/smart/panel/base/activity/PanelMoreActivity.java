package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.view.IPanelMoreExtensionView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

import unnamed.BlueMeshBusiness;
import unnamed.DeviceMorePresenter;
import unnamed.GroupMorePresenter;
import unnamed.LoadingDialogUtil;
import unnamed.PanelMorePresenter;

/**
 * The "more" page of a device or group panel: the rows of its panel type (name, room, network
 * check, information, feedback, firmware, group devices), for a device the third-party control
 * links it supports and removing, un-sharing or resetting it, for a group removing or dismissing it. It closes with the new name
 * ("extra_result_change_title") and whether the panel must close too ("extra_result_need_exit").
 */
public class PanelMoreActivity extends BaseActivity implements IPanelMoreView, IPanelMoreExtensionView {

    private static final String TAG = "PanelMoreActivity";

    public static final int REQUEST_PANEL_MORE = 1004;

    /** panel type 4: a device shared with the user */
    private static final int TYPE_SHARED = 4;

    private LinearLayout mList;
    private LinearLayout mThirdList;
    private View mThirdTitle;
    private PanelMorePresenter mPresenter;

    public static void gotPanelMoreActivity(Context context, int panelType, String devId, String name, long groupId) {
        Intent intent = new Intent(context, PanelMoreActivity.class);
        intent.putExtra("extra_panel_more_panel", panelType);
        intent.putExtra("extra_panel_dev_id", devId);
        intent.putExtra("extra_panel_name", name);
        intent.putExtra("extra_panel_group_id", groupId);
        intent.putExtra("extra_is_group", groupId != -1);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_PANEL_MORE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_more);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.panel_more_title);
        mList = (LinearLayout) findViewById(R.id.panel_more_list);
        mThirdList = (LinearLayout) findViewById(R.id.panel_more_third_list);
        mThirdTitle = findViewById(R.id.panel_more_third_title);
        boolean shared = getIntent().getIntExtra("extra_panel_more_panel", -1) == TYPE_SHARED;
        boolean group = getIntent().getBooleanExtra("extra_is_group", false);
        View.OnClickListener action = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onMenuItemClick(v.getId());
            }
        };
        bindAction(R.id.action_remove_share, shared && !group, action);
        bindAction(R.id.action_unconnect, !shared, action);
        bindAction(R.id.action_resume_factory_reset, !shared && !group, action);
        bindAction(R.id.action_group_dismiss, group && !shared, action);

        if (group) {
            // a mesh group's more page comes from the mesh module (MeshGroupPanelPresenter)
            mPresenter = isMeshGroup() ? BlueMeshBusiness.createMorePresenter(this, getIntent(), this) : null;
            if (mPresenter == null) {
                mPresenter = new GroupMorePresenter(this, getIntent(), this);
            }
        } else {
            // a mesh device's from the mesh module (MeshDeviceMorePresenter)
            DeviceMorePresenter device = isMeshDevice()
                    ? (DeviceMorePresenter) BlueMeshBusiness.createMoreAltPresenter(this, getIntent(), this) : null;
            if (device == null) {
                device = new DeviceMorePresenter(this, getIntent(), this);
            }
            device.initDevice();
            device.loadThirdControlList();
            mPresenter = device;
        }
        mPresenter.loadPanelItems();
    }

    private boolean isMeshGroup() {
        GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean(getIntent().getLongExtra("extra_panel_group_id", -1));
        return bean != null && !TextUtils.isEmpty(bean.getMeshId());
    }

    private boolean isMeshDevice() {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(getIntent().getStringExtra("extra_panel_dev_id"));
        return bean != null && bean.isBleMesh();
    }

    private void bindAction(int id, boolean shown, View.OnClickListener listener) {
        View button = findViewById(id);
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        button.setOnClickListener(listener);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateItemList(List<MenuBean> items) {
        PanelRows.show(mList, items, new PanelRows.Listener() {
            @Override
            public void onClick(MenuBean menu) {
                // only rows with target "1" act; the sharer's row is information
                if ("1".equals(menu.getUri())) {
                    mPresenter.onMenuItemClick(Integer.parseInt(menu.getTag()));
                }
            }
        });
    }

    @Override
    public void showAvailableThirdControl(List<ThirdControlBean> list) {
        mThirdList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final ThirdControlBean bean : list) {
            View row = inflater.inflate(R.layout.personal_item_menu, mThirdList, false);
            ((TextView) row.findViewById(R.id.menu_title)).setText(bean.getName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.openIntegrationUrl(bean.getUrl());
                }
            });
            mThirdList.addView(row);
        }
        mThirdTitle.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void exit(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(this, "");
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void onBackPressed() {
        mPresenter.exitWithResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onResultReceived(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
