package com.tuya.smart.tuyaconfig.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.view.INewDeviceTypeView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceTypeConfigPresenter;
import unnamed.MeshHeadViewProvider;
import unnamed.ToastUtil;

/**
 * Choose the type of device to add. The catalogue comes from the cloud (a cached copy shows
 * first); a Wi-Fi type opens EZ pairing, a Bluetooth type the Bluetooth scan, a Zigbee type the
 * Zigbee choice. Gateways found on the LAN are listed too, and tapping one binds it over this page.
 * On top, the mesh module's search header looks for factory-new Bluetooth mesh devices.
 */
public class DeviceAllTypeActivity extends BaseActivity implements INewDeviceTypeView {

    private DeviceTypeConfigPresenter mPresenter;
    private MeshHeadViewProvider mMeshHeadView;
    private LinearLayout mTypeList;
    private LinearLayout mGatewayList;
    private View mGatewayTitle;
    private View mBgView;
    private AlertDialog mTipDialog;
    private boolean mResumed;
    private final List<DeviceTypeBeanWrapper> mTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_device_all_type);
        setTitle(R.string.ty_add_device_sort);
        setDisplayHomeAsUpEnabled();
        mTypeList = (LinearLayout) findViewById(R.id.ll_device_types);
        mGatewayList = (LinearLayout) findViewById(R.id.ll_gateways);
        mGatewayTitle = findViewById(R.id.tv_gateway_title);
        mBgView = findViewById(R.id.rl_bg);
        mPresenter = new DeviceTypeConfigPresenter(this, this);
        initMeshHeadView();
        mPresenter.requestDeviceTypes();
        mPresenter.queryGatewayList();
    }

    private void initMeshHeadView() {
        ViewGroup headContainer = (ViewGroup) findViewById(R.id.ll_mesh_head);
        mMeshHeadView = new MeshHeadViewProvider(this);
        View headView = mMeshHeadView.createView(getLayoutInflater(), headContainer, false);
        if (headView != null) {
            headContainer.addView(headView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
    }

    @Override
    protected void onPause() {
        mResumed = false;
        super.onPause();
    }

    @Override
    public void updateDeviceTypes(List<DeviceTypeBeanWrapper> types) {
        mTypes.clear();
        mTypes.addAll(types);
        mTypeList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final DeviceTypeBeanWrapper type : mTypes) {
            View item = inflater.inflate(R.layout.config_item_device_type, mTypeList, false);
            ((TextView) item.findViewById(R.id.tv_device_type)).setText(type.getName());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseType(type);
                }
            });
            mTypeList.addView(item);
        }
    }

    /**
     * The tips of the type go with it (preference "device_type_config_json"); its capability picks
     * the way it pairs.
     */
    private void chooseType(DeviceTypeBeanWrapper type) {
        DeviceTypeBean bean = type.getTypeBean();
        if (bean.getDisplay() != null) {
            PreferencesUtil.set("device_type_config_json", JSONObject.toJSONString(bean.getDisplay()));
        } else {
            PreferencesUtil.set("device_type_config_json", "");
        }
        int capability = bean.getCapability();
        if (capability == 1024) {
            mPresenter.startBleScan();
        } else if (capability == 4096 || capability == 4097) {
            mPresenter.openZigbeeDeviceType();
        } else {
            Intent intent = new Intent(this, DeviceEzConfigActivity.class);
            if (TextUtils.equals(type.getType(), "oem")) {
                intent.putExtra("intent_data_pid", bean.getPid());
            }
            intent.putExtra("extra_device_type_capability", capability);
            intent.putExtra("extra_device_type_category", bean.getCategory());
            ActivityUtils.startActivity(this, intent, 0, false);
        }
    }

    @Override
    public void showGateway(boolean show) {
        mGatewayTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        mGatewayList.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateGatewayList(List<HgwBean> gateways) {
        mGatewayList.removeAllViews();
        for (final HgwBean gateway : gateways) {
            TextView item = new TextView(this);
            item.setText(gateway.getGwId());
            item.setPadding(32, 24, 32, 24);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.requestToken(gateway.getGwId());
                }
            });
            mGatewayList.addView(item);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void showFragment(BaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_config_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void clearFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showBackgroundView() {
        mBgView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBackgroundView() {
        mBgView.setVisibility(View.GONE);
    }

    @Override
    public void showBgViewWithoutAnimation() {
        mBgView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public boolean getActivityState() {
        return mResumed;
    }

    @Override
    public void showMessageTip(final MessageTipRequestEventModel event) {
        hideMessageTip();
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(event.getTip())
                .setCancelable(false)
                .setPositiveButton(event.getConfirmBtTxt(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.respondMessageTip(event, true);
                    }
                });
        if (event.isAllowCancel()) {
            builder.setNegativeButton(event.getCancelBtTxt(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mPresenter.respondMessageTip(event, false);
                }
            });
        }
        mTipDialog = builder.show();
    }

    @Override
    public void hideMessageTip() {
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
        mTipDialog = null;
    }

    @Override
    public void cancelConfigFlow() {
        clearFragments();
        hideBackgroundView();
    }

    @Override
    protected void onDestroy() {
        hideMessageTip();
        mMeshHeadView.release();
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "DeviceAllTypeActivity";
    }
}
