/*
 * Screen for choosing what a scene does on a device, or which device supplies a condition. It
 * reads the mode and the already chosen manual and smart task lists from the launching Intent, and
 * labels each scene row with that list's count. It hides the entry rows the mode does not allow,
 * then has ChooseScenePresenter load either home devices or one gateway's scenes. Results arrive
 * through updateData, which fills SceneRoomAdapter inside DevListHolder. Device taps and row taps
 * go back to the presenter. onCreate must run initView before initData, because initData writes
 * into the views that initView looks up.
 */
package com.tuya.smart.scene.house.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.adapter.SceneDeviceListAdapter;
import com.tuya.smart.scene.house.adapter.SceneRoomAdapter;
import com.tuya.smart.scene.house.bean.SceneDeviceBean;
import com.tuya.smart.scene.house.view.IActionChooseView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DevListHolder;
import unnamed.ChooseScenePresenter;

public class ActionChooseActivity extends BaseActivity implements View.OnClickListener, SceneDeviceListAdapter.OnItemClickListener, IActionChooseView {
    private static final String TAG = ActionChooseActivity.class.getSimpleName();
    /**
     * Set from the "isRNZigbee" extra. When true, both scene rows are hidden and the presenter
     * loads scenes for the gateway in mGatewayId instead of home devices.
     */
    private boolean isRnZigbee;

    private DevListHolder mFamilyDeviceListManager;
    private SceneRoomAdapter mSceneRoomAdapter;
    private View mLlExecuteSecene;
    private View mLlTouchSmart;
    private TextView mTvExeSize;
    private TextView mTvTouchSize;
    private View mLl_message_notice;
    private List<SceneTask> mManualTask;
    private List<SceneTask> mSmartTask;
    private ChooseScenePresenter mPresenter;
    /**
     * Mode from the "type" extra, defaulting to 0. Type 0 hides the execute-scene and message
     * rows, and type 2 hides all three entry rows.
     */
    private int mType;
    private String mGatewayId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_choose_action);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        initView();
        initData();
        initListener();
    }


    private void initView() {
        mLlExecuteSecene = findViewById(R.id.ll_execute_secene);
        mLlTouchSmart = findViewById(R.id.ll_touch_smart);
        mLl_message_notice = findViewById(R.id.ll_message_notice);
        mTvExeSize = (TextView) findViewById(R.id.tv_exe_size);
        mTvTouchSize = (TextView) findViewById(R.id.tv_touch_size);

        mFamilyDeviceListManager = new DevListHolder(this);
        mSceneRoomAdapter = new SceneRoomAdapter(this);
        mSceneRoomAdapter.setOnItemClickListener(this);
        // The holder drives this adapter, and its root view is then inserted into the ll_content
        // container.
        mFamilyDeviceListManager.bindAdapter(mSceneRoomAdapter);
        ((LinearLayout) findViewById(R.id.ll_content)).addView(mFamilyDeviceListManager.getRootView());
    }

    private void initData() {
        setTitle(R.string.ty_choose_action);
        Intent intent = getIntent();
        mType = intent.getIntExtra("type", 0);
        isRnZigbee = intent.getBooleanExtra("isRNZigbee", false);
        if (isRnZigbee) {
            mGatewayId = intent.getStringExtra("gwId");
        }

        // The casts assume the extras were put as ArrayList. A missing extra yields null, which
        // the size checks below count as zero.
        mManualTask = (ArrayList<SceneTask>) intent.getSerializableExtra("manualTask");
        mSmartTask = (ArrayList<SceneTask>) intent.getSerializableExtra("smartTask");
        boolean messageExist = intent.getBooleanExtra("messageExist", false);
        int mLocalExeTaskSize = mManualTask == null ? 0 : mManualTask.size();
        int mLocalSmartTaskSize = mSmartTask == null ? 0 : mSmartTask.size();

        if (mLocalExeTaskSize == 0) {
            mTvExeSize.setText("");
        } else {
            // The label template holds a literal %s that is swapped by plain text replacement. For
            // example, 3 manual tasks turn "%s" into "3"; zero tasks leave the label empty.
            mTvExeSize.setText(getString(R.string.ty_will_exe).replace("%s", "" + mLocalExeTaskSize));
        }

        if (mLocalSmartTaskSize == 0) {
            mTvTouchSize.setText("");
        } else {
            mTvTouchSize.setText(getString(R.string.ty_will_touch).replace("%s", "" + mLocalSmartTaskSize));
        }

        if (mType == 0) {
            mLlExecuteSecene.setVisibility(View.GONE);
            mLl_message_notice.setVisibility(View.GONE); //消息提醒

        } else if (mType == 2) {
            mLlExecuteSecene.setVisibility(View.GONE);
            mLlTouchSmart.setVisibility(View.GONE);
            mLl_message_notice.setVisibility(View.GONE); //消息提醒

        }

        // This check runs after the type checks, so an existing message action hides that row in
        // every mode.
        if (messageExist) {
            mLl_message_notice.setVisibility(View.GONE);
        }

        if (isRnZigbee) {
            mLlExecuteSecene.setVisibility(View.GONE);
            mLlTouchSmart.setVisibility(View.GONE);
        }

        mPresenter = new ChooseScenePresenter(this, this);
        if (!isRnZigbee) {
            mPresenter.loadData(mType);
        } else {
            mPresenter.loadGatewayScenes(mGatewayId);
        }

    }


    private void initListener() {
        mLlExecuteSecene.setOnClickListener(this);
        mLlTouchSmart.setOnClickListener(this);
        mLl_message_notice.setOnClickListener(this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_execute_secene) {
            mPresenter.gotoChooseManual(mManualTask);
        } else if (id == R.id.ll_touch_smart) {
            mPresenter.gotoChooseSmart(mSmartTask);
        } else if (id == R.id.ll_message_notice) {
            mPresenter.gotoPushOperator();
        }
    }


    @Override
    public void getDataFail(String error) {
    }


    @Override
    public void updateData(List<RoomUIBean> rooms, List<SceneDeviceBean> beans) {
        mSceneRoomAdapter.updateRoomUIData(rooms);
        mSceneRoomAdapter.updateHomeUIBeanData(beans);
        mFamilyDeviceListManager.notifyDataChanged();
        mSceneRoomAdapter.notifyDataSetChanged();
        mSceneRoomAdapter.toString();
    }


    @Override
    public void onItemClick(SceneDeviceBean sceneDeviceBean) {
        // Type 2 picks the tapped device as a condition source. Every other type picks it for an
        // action, passing the device id and room name either way.
        if (mType == 2) {
            mPresenter.chooseDeviceCondition(sceneDeviceBean.getDevId(), sceneDeviceBean.getRoomName());
        } else {
            mPresenter.chooseDeviceAction(sceneDeviceBean.getDevId(), sceneDeviceBean.getRoomName());
        }

    }

    @Override
    protected void onDestroy() {
        // Presenter, adapter and holder are each released and then nulled before super.onDestroy.
        // The null checks skip any that were never created.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        if (mSceneRoomAdapter != null) {
            mSceneRoomAdapter.onDestroy();
            mSceneRoomAdapter = null;
        }

        if (mFamilyDeviceListManager != null) {
            mFamilyDeviceListManager.releaseActivity();
            mFamilyDeviceListManager = null;
        }
        super.onDestroy();
    }
}
