/*
 * Common pairing-progress page. onCreateView builds the view, and onActivityCreated creates the
 * mode's presenter and starts it. From then on the presenter calls the IBindDeviceView methods,
 * which move the status text from searching to ready. The stop button and the back key both go
 * through requestStopConfig, and onDestroy hands cleanup to the presenter.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;

import unnamed.BindDevicePresenter;

/**
 * A device being paired: the state (searching, found, registered, ready) and a button to stop.
 * The subclass gives the presenter of its mode; pairing starts as the page shows.
 */
public abstract class BindDeviceFragment extends BaseFragment implements IBindDeviceView {

    /**
     * Null until onActivityCreated, which is why onBackDown and onDestroy check for null before
     * using it.
     */
    protected BindDevicePresenter mPresenter;
    private TextView mStatusView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_bind_device, container, false);
        mStatusView = (TextView) view.findViewById(R.id.tv_bind_status);
        view.findViewById(R.id.tv_stop_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.requestStopConfig();
            }
        });
        view.setClickable(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created after onCreateView has run, so the status view it updates
        // through this fragment already exists.
        mPresenter = initPresenter();
        mPresenter.startProgress();
    }

    protected abstract BindDevicePresenter initPresenter();

    @Override
    public void showProgressAnimation() {
        mStatusView.setText(R.string.ty_config_searching);
    }

    @Override
    public void showDeviceFindTip(String devId) {
        // The devId is not shown; the page only displays the fixed "found" text.
        mStatusView.setText(R.string.ty_config_device_found);
    }

    @Override
    public void showBindDeviceSuccessTip() {
        mStatusView.setText(R.string.ty_config_device_registered);
    }

    @Override
    public void showSuccessView() {
        mStatusView.setText(R.string.ty_config_device_ready);
    }

    /**
     * Back asks whether to stop pairing instead of leaving.
     */
    @Override
    public boolean onBackDown() {
        // While pairing is still running, back asks the presenter to stop and returns false. Once
        // pairing has stopped, or before any presenter exists, it returns true.
        if (mPresenter != null && !mPresenter.isConfigStopped()) {
            mPresenter.requestStopConfig();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // The presenter is released before super.onDestroy, while the fragment is still
            // intact.
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
