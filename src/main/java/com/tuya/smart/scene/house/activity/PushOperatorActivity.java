/*
 * Lists the notification choices the presenter loads and lets the user tick them. On Next each
 * ticked row becomes a scene task. The tasks go out on the SDK event bus as a DeviceTaskListBundle
 * of type 0, the page finishes, and SceneEventPoster posts its scene event. The presenter also
 * supplies the phone-call count shown above the list.
 */
package com.tuya.smart.scene.house.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.OperateBean;
import com.syteno.stencil.bean.SceneDeviceTaskBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.adapter.PushOperateAdapter;
import com.tuya.smart.scene.house.bean.MobileTimesCountBean;
import com.tuya.smart.scene.house.view.IPushOperatorView;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DeviceTaskListBundle;
import unnamed.PushOperatorPresenter;
import unnamed.SceneEventPoster;

/**
 * The notification action of a scene: a push message to the phone and, where the account has the
 * service, a phone call. "Next" replaces the scene's notification actions with those ticked and
 * closes the action pages.
 */
public class PushOperatorActivity extends BaseActivity implements IPushOperatorView {

    private PushOperatorPresenter mPresenter;
    private PushOperateAdapter mAdapter;
    private TextView mTimesCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_push_operator);
        setTitle(R.string.scene_push_message_phone);
        setDisplayHomeAsUpEnabled();
        setMenu(R.menu.toolbar_scene_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                saveTasks();
                return true;
            }
        });
        mTimesCount = (TextView) findViewById(R.id.tv_times_count);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_push_operate);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; showChooseList fills it once the presenter's load returns.
        mAdapter = new PushOperateAdapter(this, new ArrayList<OperateBean>());
        list.setAdapter(mAdapter);
        mPresenter = new PushOperatorPresenter(this, this);
        mPresenter.loadAll();
    }

    private void saveTasks() {
        List<SceneDeviceTaskWapperBean> tasks = new ArrayList<>();
        // Unticked rows are skipped, so an empty task list is still posted when nothing is chosen.
        for (OperateBean bean : mAdapter.getDataBean()) {
            if (bean.isChoose()) {
                SceneTask task = new SceneTask();
                // Only the key "push" maps to appPushTrigger; every other key, such as the phone
                // row, becomes mobileVoiceSend.
                task.setActionExecutor("push".equals(bean.getKey()) ? "appPushTrigger" : "mobileVoiceSend");
                // Neither executor takes parameters, so the property map is empty but never null.
                task.setExecutorProperty(new HashMap<String, Object>());
                SceneDeviceTaskBean taskBean = new SceneDeviceTaskBean();
                taskBean.setTitle(bean.getTitle());
                // Every ticked row gets the same fixed status string, whatever it is.
                taskBean.setStatus(getString(R.string.scene_push_message_open));
                SceneDeviceTaskWapperBean wrapper = new SceneDeviceTaskWapperBean();
                wrapper.setTask(task);
                wrapper.setDeviceTaskBean(taskBean);
                // Each wrapper gets a temporary id from the current time in milliseconds.
                wrapper.setTempId(System.currentTimeMillis());
                tasks.add(wrapper);
            }
        }
        // The new list is posted before the page closes, with type 0 on the bundle.
        TuyaSdk.getEventBus().post(new DeviceTaskListBundle(0, tasks));
        finish();
        // finish only schedules the close, so this call still runs afterwards.
        SceneEventPoster.postSceneEvent();
    }

    @Override
    public void showChooseList(List<OperateBean> list) {
        for (int i = 0; i < list.size(); i++) {
            // The first row gets location mode 0 and every later row gets 1; three rows become 0,
            // 1, 1.
            list.get(i).setLocationMode(i == 0 ? 0 : 1);
        }
        mAdapter.updateData(list);
    }

    @Override
    public void showTimesCountData(MobileTimesCountBean bean) {
        // The label and count are joined by a colon, so a count of 5 shows the label followed by
        // ": 5".
        mTimesCount.setText(getString(R.string.scene_phone_notice) + ": " + bean.getCount());
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
