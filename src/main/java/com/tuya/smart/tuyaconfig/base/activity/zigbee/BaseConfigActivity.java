/*
 * Base for configuration pages that share one layout: a full-screen background layer for the
 * configuration flow, a slide-in message tip with confirm and cancel buttons, and a
 * cancel-configuration button. onCreate inflates the layout, finds the views, then calls the
 * subclass's initPresenter. initPresenter must assign mPresenter, because the click and back paths
 * use it. The presenter calls showMessageTip, showBackgroundView and the like, and user actions go
 * back to it as onMessageTipResult, cancelConfig or stopConfig. mFragments lets registered
 * fragments veto leaving the flow.
 */
package com.tuya.smart.tuyaconfig.base.activity.zigbee;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IBaseConfigView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AccountUtil;
import unnamed.BaseConfigPresenter;
import unnamed.ViewVisibility;

public abstract class BaseConfigActivity extends BaseActivity implements View.OnClickListener, IBaseConfigView {

    protected final String TAG = "BaseConfigActivity";

    /**
     * Keyed by fragment tag; canBackPressed looks up each tag in the fragment manager.
     */
    protected ConcurrentHashMap<String, BaseFragment> mFragments = new ConcurrentHashMap<>();

    protected View mRlMessageTip;

    protected TextView mTvCancel;
    protected TextView mTvConfirm;
    protected TextView mTvMessageTip;

    protected View mBackgroundView;
    protected TextView mTvConfigCancel;
    protected BaseConfigPresenter mPresenter;

    public abstract void initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_zigbee_gateway_list);
        initView();
        initPresenter();
    }


    protected void initView() {
        mBackgroundView = findViewById(R.id.rl_bg);
        mBackgroundView.setVisibility(View.GONE);
        // Returning true consumes every touch, so while the layer is visible the views beneath it
        // get no input.
        mBackgroundView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mRlMessageTip = findViewById(R.id.rl_message_tip);
        mRlMessageTip.setOnClickListener(this);
        mTvMessageTip = (TextView) findViewById(R.id.tv_message_tip);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);
        mTvConfigCancel = (TextView) findViewById(R.id.tv_config_cancel);
        mTvConfigCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_message_tip) {
            hideMessageTip();
        } else if (v.getId() == R.id.tv_cancel) {

            // The tip's model comes from the button tag set in showMessageTip; a tag of any other
            // type would throw ClassCastException here.
            mPresenter.onMessageTipResult(MessageTipRequestEventModel.class.cast(v.getTag()), false);
        } else if (v.getId() == R.id.tv_confirm) {

            mPresenter.onMessageTipResult(MessageTipRequestEventModel.class.cast(v.getTag()), true);
        } else if (v.getId() == R.id.tv_config_cancel) {
            mPresenter.cancelConfig();
        }
    }


    @Override
    public void hideMessageTip() {
        // Slides the tip out over 250 ms and marks it gone only when the animation ends. During
        // the slide it still counts as visible, so a back press hides it again.
        Animation animationOut = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
        animationOut.setDuration(250);
        mRlMessageTip.startAnimation(animationOut);

        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                ViewVisibility.setGone(mRlMessageTip);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void showBgViewWithoutAnimation() {
        mBackgroundView.setBackgroundResource(R.drawable.config_device_config_flow_bg);
        AccountUtil.setStatusBarColor(this,
                Color.parseColor("#4F4F4F"));
    }

    @Override
    public void showMessageTip(MessageTipRequestEventModel model) {

        // Both buttons carry the model, so onClick can report which request the answer belongs to.
        mTvConfirm.setTag(model);
        mTvCancel.setTag(model);

        // Cancel shows only when the request allows it; empty button texts fall back to the
        // default cancel and confirm strings.
        if (model.isAllowCancel()) {
            ViewVisibility.setVisible(mTvCancel);

            if (TextUtils.isEmpty(model.getCancelBtTxt()))
                mTvCancel.setText(R.string.cancel);
            else
                mTvCancel.setText(model.getCancelBtTxt());

        } else {
            ViewVisibility.setGone(mTvCancel);
        }

        if (TextUtils.isEmpty(model.getConfirmBtTxt()))
            mTvConfirm.setText(R.string.ty_confirm);
        else
            mTvConfirm.setText(model.getConfirmBtTxt());


        mRlMessageTip.setTag(android.R.attr.id);
        mRlMessageTip.setVisibility(View.VISIBLE);
        mTvMessageTip.setText(model.getTip());
        Animation am = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
        am.setDuration(250);
        mRlMessageTip.startAnimation(am);
    }

    @Override
    public void onBackPressed() {


        // Back closes the nearest layer first: an open tip, then the configuration flow. Only when
        // both are gone does it stop configuration, clear fragments and leave the page.
        if (mRlMessageTip.getVisibility() == View.VISIBLE) {
            hideMessageTip();
        } else if (mBackgroundView.getVisibility() == View.VISIBLE) {
            cancelConfigFlow();
        } else {
            mPresenter.stopConfig();
            clearFragments();
            int count = getSupportFragmentManager().getBackStackEntryCount();
            L.d(TAG, "onBackPressed backStackEntryCount: " + count);
            super.onBackPressed();

        }

    }

    /**
     * Returns false as soon as one registered, attached fragment answers onBackDown with false.
     * For example, if the second of two fragments returns false, the result is false. If the
     * manager's fragment list is null, no fragment is asked and the result is true.
     */
    private boolean canBackPressed() {

        final FragmentManager fragmentManager = getSupportFragmentManager();

        List<Fragment> list = fragmentManager.getFragments();

        if (list != null) {

            L.d(TAG, "fragment size:" + list.size());

            for (Map.Entry<String, BaseFragment> m : mFragments.entrySet()) {
                BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(m.getKey());

                if (fragment != null && !fragment.isDetached() && !fragment.onBackDown())
                    return false;
            }
        }


        return true;
    }

    @Override
    public void cancelConfigFlow() {
        // A vetoed back leaves the flow visible and configuration running.
        if (canBackPressed()) {

            int count = getSupportFragmentManager().getBackStackEntryCount();
            L.d(TAG, "backStackEntryCount: " + count);
            clearFragments();
            mPresenter.stopConfig();
            ViewVisibility.setGone(mBackgroundView);
        }
    }




    @Override
    public void showBackgroundView() {
        this.setViewVisible(mBackgroundView);
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    public void hideBackgroundView() {
        // Stops configuration before hiding, as cancelConfigFlow does, but without asking the
        // fragments.
        mPresenter.stopConfig();
        this.setViewGone(mBackgroundView);
    }
}
