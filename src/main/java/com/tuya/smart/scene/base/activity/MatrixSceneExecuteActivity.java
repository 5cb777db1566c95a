/*
 * Shows the tasks of one scene and then runs it. The scene arrives as a JSON string extra and a
 * map of scenes as a serializable extra, and ExecuteScenePresenter sends the name, layout heights
 * and task lists back through ISceneExecuteView. The first list is held for 250 ms and then shown
 * with a fall-down layout animation. Execution on the adapter is scheduled 500 ms after that. A
 * list that arrives during the animation is stored and shown when the animation ends, which also
 * schedules execution. The list view and adapter are static so the static handler can reach them.
 */
package com.tuya.smart.scene.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.adapter.MatrixSceneExecuteAdapter;
import com.tuya.smart.scene.base.view.ISceneExecuteView;
import com.tuya.smart.scene.house.bean.SceneTaskWrapper;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.utils.UmengHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import unnamed.ExecuteScenePresenter;

public class MatrixSceneExecuteActivity extends AppCompatActivity implements ISceneExecuteView {

    /**
     * Message that shows the first task list with the animation.
     */
    private static final int WHAT_DELAY_NOTIFY = 12346;

    /**
     * Message that makes the adapter execute the scene.
     */
    private static final int WHAT_DELAY_EXESMARTSCENE = 123457;

    /**
     * Static so the static ExecuteHandler can reach it without holding the activity; a newer
     * instance of this activity overwrites it.
     */
    private static RecyclerView mRvTaskList;

    /**
     * Milliseconds between showing a list and executing the scene.
     */
    private static final int EXE_SCENE_DELAY_TIME = 500;


    /**
     * Key for a JSON string parsed into SmartSceneBean.
     */
    public static final String EXTRA_EXECUTE_SCENE = "extra_execute_scene";

    /**
     * Key for a Serializable map of SmartSceneBean values, which is passed to the adapter.
     */
    public static final String EXTRA_SCENE_CONTAIN = "extra_scene_contain";


    private static MatrixSceneExecuteAdapter mAdapter;

    private TextView mTvSceneName;

    private RelativeLayout mRlContent;

    /**
     * True between the layout animation's start and end; lists arriving then are stored but not
     * shown.
     */
    private boolean isAnimating = false;

    /**
     * Set when a list was stored during the animation, so onAnimationEnd knows to notify.
     */
    private boolean isInterceptNotify = false;

    /**
     * True only until the first list arrives, which is the only one routed through the 250 ms
     * message.
     */
    private boolean needDelay = true;

    /**
     * Until the first animation ends, later lists only replace adapter data without a notify;
     * reset in onDestroy.
     */
    private boolean animaFinish = false;

    private Handler mHandler;

    private ExecuteScenePresenter mPresenter;

    private Map<String, SmartSceneBean> mSmartSceneBeanMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_matrix_execute);
        // The handler must exist before initPresenter, since the presenter may report a task list
        // straight away.
        mHandler = new ExecuteHandler(this);
        initView();
        // Must follow initView because it calls mAdapter.setSceneMap; swapping the two would throw
        // on a null adapter.
        initPresenter();
        Constant.attachActivity(this);
    }

    @Override
    protected void onStart() {
        Constant.attachForeActivity(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Constant.detachForeActivity(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The static view references are cleared here, if they still belong to this instance, so
        // they do not keep a destroyed activity alive. Pending handler messages are removed too.
        mPresenter.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (mRvTaskList == findViewById(R.id.rv_scene_task)) {
            mRvTaskList = null;
            mAdapter = null;
        }
        animaFinish = false;
        Constant.detachActivity(this);
        super.onDestroy();
    }

    private void initPresenter() {
        SmartSceneBean sceneBean = JSONObject.parseObject(getIntent().getStringExtra(EXTRA_EXECUTE_SCENE), SmartSceneBean.class);
        mSmartSceneBeanMap = (Map<String, SmartSceneBean>) getIntent().getSerializableExtra(EXTRA_SCENE_CONTAIN);
        mAdapter.setSceneMap(mSmartSceneBeanMap);
        mPresenter = new ExecuteScenePresenter(this, this, sceneBean);
        mPresenter.updateLayout();
    }

    private void initView() {
        mTvSceneName = (TextView) findViewById(R.id.tv_scene_name);
        mRvTaskList = (RecyclerView) findViewById(R.id.rv_scene_task);

        mRvTaskList.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new MatrixSceneExecuteAdapter(this);

        mRvTaskList.setAdapter(mAdapter);

        findViewById(R.id.tv_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengHelper.event(MatrixSceneExecuteActivity.this, "ty_event_smart_feedback_ok");
                // Returns RESULT_OK to the caller when the user taps the acknowledge button.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        mRlContent = (RelativeLayout) findViewById(R.id.rl_content);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        mRvTaskList.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
                L.d("UPDATE_S", "animatStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                animaFinish = true;
                if (mRvTaskList != null) {
                    // Removes the animation controller once it has played.
                    mRvTaskList.setLayoutAnimation(null);
                }
                L.d("UPDATE_S", "animaEnd");

                // data arrived while animating: show it now and start execution
                if (isInterceptNotify) {
                    L.d("UPDATE_S", "animaEnd has Intecept to notify");
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    mHandler.sendEmptyMessageDelayed(WHAT_DELAY_EXESMARTSCENE, EXE_SCENE_DELAY_TIME);
                    // Cleared so one stored list is flushed once per animation end.
                    isInterceptNotify = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void resetContentLayoutHeight(int contentHeight, int listHeight) {
        ViewGroup.LayoutParams layoutParams = mRlContent.getLayoutParams();
        layoutParams.height = contentHeight;
        mRlContent.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) mRvTaskList.getLayoutParams();
        listParams.height = listHeight;
        mRvTaskList.setLayoutParams(listParams);
    }


    @Override
    public void updateSceneTaskList(List<SceneTaskWrapper> dataList) {

        // Three paths: the first call posts the list for 250 ms later; a call during the animation
        // stores it; any other call replaces the data and notifies only if the first animation has
        // ended.
        if (!isAnimating) {
            if (needDelay) {
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_DELAY_NOTIFY;
                msg.obj = dataList;
                mHandler.sendMessageDelayed(msg, 250);
                needDelay = false;
                L.d("UPDATE_S", "start delay");
            } else {
                if (mAdapter != null) {
                    mAdapter.updateData(dataList);
                    if (animaFinish) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                L.d("UPDATE_S", "notNeedDelay");
            }
        } else {
            isInterceptNotify = true;
            if (mAdapter != null) {
                mAdapter.updateData(dataList);
            }
            L.d("UPDATE_S", "interceptNotify");
        }

    }

    @Override
    public void updateSceneName(String sceneName) {
        mTvSceneName.setText(sceneName);
    }

    public void updateSceneTaskListItem(int position) {

    }


    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep it
     * reachable.
     */
    static class ExecuteHandler extends Handler {

        private WeakReference<MatrixSceneExecuteActivity> activityRef;

        public ExecuteHandler(MatrixSceneExecuteActivity activity) {
            activityRef = new WeakReference<MatrixSceneExecuteActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DELAY_NOTIFY:
                    // first data set: show it with the fall-down animation, then execute the scene
                    List<SceneTaskWrapper> dataList = (List<SceneTaskWrapper>) msg.obj;
                    LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(activityRef.get(), R.anim.layout_animation_fall_down);
                    // The static fields are null once onDestroy has cleared them, so a late
                    // message does nothing.
                    if (mRvTaskList != null && mAdapter != null) {
                        mRvTaskList.setLayoutAnimation(animation);
                        mRvTaskList.scheduleLayoutAnimation();
                        mAdapter.updateData(dataList);
                        mAdapter.notifyDataSetChanged();
                        // The scene runs 500 ms after the first list is shown.
                        sendEmptyMessageDelayed(WHAT_DELAY_EXESMARTSCENE, EXE_SCENE_DELAY_TIME);
                        L.d("UPDATE_S", "handler delay----");
                    }
                    break;
                case WHAT_DELAY_EXESMARTSCENE:
                    if (mAdapter != null) {
                        mAdapter.exeSmartScene();
                    }
                    break;
            }

            super.handleMessage(msg);
        }

    }


}
