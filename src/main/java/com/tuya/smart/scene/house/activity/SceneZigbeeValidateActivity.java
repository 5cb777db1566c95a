/*
 * Loads the written and failed tasks through the presenter, which fills the adapter and sizes the
 * dialog through resetContentLayoutHeight. Both buttons post a SceneTaskBundle carrying the
 * presenter's whole task list on the SDK event bus, then close the page; only the type differs
 * between them. hideFailButton removes the Retry button.
 */
package com.tuya.smart.scene.house.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.adapter.SceneZigbeeAdapter;
import com.tuya.smart.scene.house.view.ISceneZigbeeView;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;
import java.util.Map;

import unnamed.SceneTaskBundle;
import unnamed.SceneZigbeeTaskPresenter;

/**
 * Shows which tasks of a scene were written into the Zigbee gateways and which failed. "Retry"
 * writes the failed ones again (bundle type 40); "Save" hands the written tasks back to the editor
 * under the type it opened this page with (20 for a new scene, 30 for an edited one).
 */
public class SceneZigbeeValidateActivity extends BaseActivity implements ISceneZigbeeView {

    /**
     * Retry always sends this type, however the page was opened.
     */
    private static final int TYPE_RETRY = 40;

    private SceneZigbeeTaskPresenter mPresenter;
    private SceneZigbeeAdapter mAdapter;
    private View mContent;
    private RecyclerView mTaskList;
    private View mRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_zigbee_validate);
        mContent = findViewById(R.id.rl_content);
        mTaskList = (RecyclerView) findViewById(R.id.rv_zigbee_task);
        mTaskList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SceneZigbeeAdapter(this);
        mTaskList.setAdapter(mAdapter);
        mRetry = findViewById(R.id.tv_retry);
        mRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is posted exactly as the presenter returns it, then the page closes.
                TuyaSdk.getEventBus().post(new SceneTaskBundle(TYPE_RETRY, mPresenter.getTaskList()));
                finish();
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the intent has no type extra, 20 is used, the new-scene case.
                TuyaSdk.getEventBus().post(new SceneTaskBundle(getIntent().getIntExtra("type", 20), mPresenter.getTaskList()));
                finish();
            }
        });
        // The click listeners above read mPresenter only when clicked. The presenter is set here,
        // before onCreate returns, so no click can see it null.
        mPresenter = new SceneZigbeeTaskPresenter(this, this);
        mPresenter.loadTasks();
    }

    @Override
    public void updateSceneTaskList(List<SceneTask> sucTasks, List<SceneTask> failTasks, Map<String, Integer> errorCodes) {
        mAdapter.updateData(sucTasks, failTasks, errorCodes);
    }

    @Override
    public void resetContentLayoutHeight(int contentHeight, int listHeight) {
        // Heights are in pixels; setLayoutParams is called again so the new height starts a layout
        // pass.
        ViewGroup.LayoutParams content = mContent.getLayoutParams();
        content.height = contentHeight;
        mContent.setLayoutParams(content);
        ViewGroup.LayoutParams list = mTaskList.getLayoutParams();
        list.height = listHeight;
        mTaskList.setLayoutParams(list);
    }

    @Override
    public void hideFailButton() {
        setViewGone(mRetry);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
