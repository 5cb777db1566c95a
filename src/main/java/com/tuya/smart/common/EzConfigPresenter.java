package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

/**
 * Abstract base for config presenters. Subclasses implement startConfig and stopConfig and report
 * a found gateway id through the protected listener that setListener stores.
 */
public abstract class EzConfigPresenter extends BasePresenter {
    public static final String KEY_EC = "ec_key";
    public static final String KEY_BSSID = "ec_bssid";
    public static final String KEY_PASSWORD = "ec_password";
    protected GwIdListener listener;

    /**
     * Holds a single listener; each call replaces the previous one.
     */
    public void setListener(GwIdListener listener) {
        this.listener = listener;
    }

    public EzConfigPresenter(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public abstract void startConfig();

    public abstract void stopConfig();

    public interface GwIdListener {
        void onGwId(String id);
    }
}
