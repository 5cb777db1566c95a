/*
 * Hosts one pairing flow and acts as the IDeviceConfigView that its DeviceConfigPresenter drives.
 * onCreate builds the tip screen, asks the subclass for the presenter, wires the next and help
 * buttons to it and then calls refreshTips. From then on the presenter adds steps as fragments
 * into fl_config_container, shows dialogs and ends with cancelConfigFlow or exit. Back presses go
 * first to the top fragment, and onDestroy dismisses any dialog and destroys the presenter.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.syteno.stencil.utils.ActivityUtils;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import java.util.List;

import unnamed.DeviceConfigPresenter;

/**
 * A pairing page: the tips of its mode (what the device must show before pairing) with a button
 * to go on, over which the steps of the mode (Wi-Fi chooser, binding, success or failure) come as
 * fragments. The subclass gives the presenter of its mode.
 */
public abstract class BaseDeviceConfigActivity extends BaseActivity implements IDeviceConfigView {

    /**
     * Set once in onCreate and shared with subclasses; every button press and dialog answer goes
     * through it.
     */
    protected DeviceConfigPresenter mPresenter;
    private View mBgView;
    private TextView mTipView;
    private TextView mAddButton;
    private TextView mHelpButton;
    /**
     * At most one message dialog exists at a time; this is null when none is shown.
     */
    private AlertDialog mTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_device_config);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mBgView = findViewById(R.id.rl_bg);
        mTipView = (TextView) findViewById(R.id.tv_config_tip);
        mAddButton = (TextView) findViewById(R.id.tv_add_next);
        mHelpButton = (TextView) findViewById(R.id.tv_config_help);
        // getPresenter runs before the listeners are set and before initMenu and refreshTips, so
        // it must not rely on anything those steps do.
        mPresenter = getPresenter(this, this);
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.restartConfig();
            }
        });
        mHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openHelpPage(BaseDeviceConfigActivity.this);
            }
        });
        initMenu();
        // Called last, so any view method the presenter calls back finds the views and the
        // presenter already set.
        mPresenter.refreshTips();
    }

    /**
     * A page whose mode has its own "next" (the gateway page: on to the gateway scan) wires
     * status_light_option in its onCreate; the button shows only then.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // onPostCreate runs after the whole onCreate chain, subclass included, so a listener the
        // subclass set there is already in place for this check.
        super.onPostCreate(savedInstanceState);
        View next = findViewById(R.id.status_light_option);
        if (next != null && next.hasOnClickListeners()) {
            next.setVisibility(View.VISIBLE);
        }
    }

    public abstract void changeToOtherMode();

    public abstract void initMenu();

    /**
     * Called once, from onCreate, with this activity passed as both the context and the view.
     */
    public abstract DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view);

    public abstract void goToOtherModeByCamera();

    public void finishActivity() {
        finish();
    }

    @Override
    public void addFragmentWithDefaultAnimation(BaseFragment fragment) {
        // Each step is added, not swapped in, so earlier fragments stay under it until
        // clearFragments; the fragment's simple class name is its tag.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.add(R.id.fl_config_container, fragment, fragment.getClass().getSimpleName());
        // Allowing state loss lets a step be added after onSaveInstanceState without an exception,
        // at the cost of that step not being restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void clearFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // All fragments go in one transaction, which leaves only the tip screen.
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
    public void showBgViewWithoutAnimation() {
        mBgView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTvTip(String addButtonText, String helpButtonText) {
        // A null or empty text keeps the button's current label instead of blanking it.
        if (!TextUtils.isEmpty(addButtonText)) {
            mAddButton.setText(addButtonText);
        }
        if (!TextUtils.isEmpty(helpButtonText)) {
            mHelpButton.setText(helpButtonText);
        }
    }

    @Override
    public void setScrollBottomTip(String tip) {
        mTipView.setText(tip);
    }

    @Override
    public void showImageGuide(String iconUrl) {
        // The guide image is the layout's; a device type's own icon is not loaded.
    }

    @Override
    public void showMessageTip(final MessageTipRequestEventModel event) {
        // Any open dialog is dismissed first, so at most one tip shows at a time.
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
        // The cancel button is added only when the event allows it; the dialog is not cancelable,
        // so without that button only confirming closes it.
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

    /**
     * Back to the tips of the mode.
     */
    @Override
    public void cancelConfigFlow() {
        clearFragments();
        // Hiding the background shows the tip screen again; showBackgroundView brings the
        // background back.
        mBgView.setVisibility(View.GONE);
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, int transition, boolean finish) {
        ActivityUtils.startActivityForResult(this, intent, requestCode, transition, finish);
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            // Only the last fragment in the list, taken as the top one, is asked: onBackDown
            // returning false consumes the press, and true passes it on to the default back
            // handling.
            Fragment top = fragments.get(fragments.size() - 1);
            if (top instanceof BaseFragment && !((BaseFragment) top).onBackDown()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps it from outliving the window; the presenter is
        // null-checked in case onCreate never reached getPresenter.
        hideMessageTip();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
