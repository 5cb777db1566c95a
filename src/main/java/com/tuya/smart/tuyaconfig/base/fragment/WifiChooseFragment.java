/*
 * Runs the Wi-Fi entry step through WifiChoosePresenter. The fragment only shows and returns the
 * SSID and password, while the presenter fills the fields through the IWifiChooseView methods and,
 * on Next, hides the keyboard and starts pairing. The presenter exists from onCreateView onward,
 * watches Wi-Fi changes between onResume and onPause, and is destroyed with the fragment.
 * config_type comes from the arguments and is passed to it unchanged.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IWifiChooseView;

import unnamed.WifiChoosePresenter;

/**
 * The Wi-Fi the device is to join: the phone's current network and its password (refilled from
 * the last pairing on that network). "Next" checks them and gets a pairing token.
 */
public class WifiChooseFragment extends BaseFragment implements IWifiChooseView {

    private WifiChoosePresenter mPresenter;
    private TextView mSsidView;
    private EditText mPasswordView;
    private TextView mWarnView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_wifi_choose, container, false);
        mSsidView = (TextView) view.findViewById(R.id.tv_wifi_ssid);
        mPasswordView = (EditText) view.findViewById(R.id.et_wifi_pass);
        mWarnView = (TextView) view.findViewById(R.id.tv_wifi_warn);
        view.findViewById(R.id.tv_wifi_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.hideIme();
                mPresenter.startConfig();
            }
        });
        view.setClickable(true);
        // config_type is 0 when the page has no arguments, and getInt also gives 0 when the
        // arguments lack the key.
        int configType = getArguments() == null ? 0 : getArguments().getInt("config_type");
        mPresenter = new WifiChoosePresenter(getActivity(), this, configType);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // setBackend is false while the page is shown and true once it pauses. The Wi-Fi receiver
        // is registered on every resume and unregistered on every pause, so the two calls stay
        // paired.
        mPresenter.setBackend(false);
        mPresenter.registerWifiReceiver();
        mPresenter.startMonitoring();
    }

    @Override
    public void onPause() {
        mPresenter.setBackend(true);
        mPresenter.unregisterWifiReceiver();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getSSID() {
        // The SSID is read back from the label, so it is whatever showSSID, showNoWifi or
        // useOtherWifi set last.
        return mSsidView.getText().toString();
    }

    @Override
    public String getPwd() {
        return mPasswordView.getText().toString();
    }

    @Override
    public void showSSID(String ssid, boolean is5GHz) {
        mSsidView.setText(ssid);
        // The warning appears only for a 5 GHz network and is hidden otherwise.
        mWarnView.setVisibility(is5GHz ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setWifiPass(String password) {
        mPasswordView.setText(password);
    }

    @Override
    public void showNoWifi() {
        // Only the SSID is cleared here; the typed password stays, unlike in useOtherWifi.
        mSsidView.setText("");
    }

    @Override
    public void useOtherWifi() {
        mSsidView.setText("");
        mPasswordView.setText("");
    }

    @Override
    public void openIme() {
        // Does nothing once the fragment is detached, because the input service comes from the
        // activity.
        if (getActivity() == null) {
            return;
        }
        // The field gets focus first, so the keyboard opens for the password field.
        mPasswordView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mPasswordView, 0);
        }
    }

    @Override
    public void closeIme() {
        if (getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mPasswordView.getWindowToken(), 0);
        }
    }

    @Override
    protected String getPageName() {
        return "WifiChooseFragment";
    }
}
