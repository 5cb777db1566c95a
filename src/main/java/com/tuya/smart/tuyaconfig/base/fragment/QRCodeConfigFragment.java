/*
 * Shows a QR code produced by DeviceQRCodePresenter. After the layout is inflated, onViewCreated
 * binds the views and buttons, then creates the presenter with the fragment arguments; the
 * presenter hands back the image through showQRCode. The help and confirm buttons forward to the
 * presenter, and onDestroyView calls the presenter's onDestroy before the views are torn down.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IQRCodeView;
import com.syteno.stencil.base.fragment.BaseFragment;

import unnamed.DeviceQRCodePresenter;

public class QRCodeConfigFragment extends BaseFragment implements IQRCodeView {

    private static final String TAG = "QRCodeConfigFragment";

    private ImageView                mIvQrCode;
    private Button                   btnGotoHelp;
    private Button                   btnGotoConfirm;
    private DeviceQRCodePresenter mPresenter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_qrcode_config, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the presenter is built, so mIvQrCode is already set by the time
        // the presenter can call showQRCode.
        initView(view);
        Bundle bundle = getArguments();
        // The arguments bundle goes to the presenter unchanged and may be null if none were set.
        mPresenter = new DeviceQRCodePresenter(getContext(), this, bundle);
    }

    private void initView(View view) {
        mIvQrCode = (ImageView) view.findViewById(R.id.iv_qrcode);
        btnGotoHelp = (Button) view.findViewById(R.id.btn_help);
        btnGotoHelp.setOnClickListener(mOnClickLisener);
        btnGotoConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnGotoConfirm.setOnClickListener(mOnClickLisener);
    }

    @Override
    public void showQRCode(Bitmap bitmap) {
        // Requires initView to have run; called before onViewCreated it would hit a null image
        // view.
        mIvQrCode.setImageBitmap(bitmap);
    }

    public void refreshQRCode() {
    }

    /**
     * One listener serves both buttons and dispatches by view id; it uses mPresenter, which is
     * only set in onViewCreated.
     */
    private View.OnClickListener mOnClickLisener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_help) {
                mPresenter.openHelpActivity(getContext());
            } else if (v.getId() == R.id.btn_confirm) {
                mPresenter.openConfigPage(getContext());
            }
        }
    };


    @Override
    public void onDestroyView() {
        // The presenter is released before super tears down the view; if onViewCreated never ran,
        // mPresenter is null and this throws.
        mPresenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
