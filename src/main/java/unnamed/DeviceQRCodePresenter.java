/*
 * Builds a Wi-Fi pairing QR code from the SSID, password and token in the bundle it is given,
 * shows it in the view, and can later pass the same three values to ConfigNavigator with target
 * 12. The QR code is built inside the constructor, so the view must already be able to show a
 * bitmap when the presenter is created. The presenter registers on the SDK event bus when it is
 * created and unregisters in onDestroy. onDestroy also clears the stored bundle, so openConfigPage
 * must not be called after it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.activity.QCConfigHelpActivity;
import com.tuya.smart.tuyaconfig.base.view.IQRCodeView;
import com.syteno.stencil.event.MessageTipResponseEvent;
import com.syteno.stencil.event.type.MessageTipResponseEventModel;

public class DeviceQRCodePresenter extends BasePresenter implements MessageTipResponseEvent {

    private Bundle configBundle;
    private IQRCodeView qrCodeView;

    public DeviceQRCodePresenter(Context context, IQRCodeView view, Bundle bundle) {
        super(context);
        this.qrCodeView = view;
        this.configBundle = bundle;
        // The 280 dp size is converted to pixels and used as both the width and the height of the
        // bitmap.
        loadQRCode(bundle, DensityUtil3.dip2px(context, 280f));
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * 加载二维码
     *
     * @param bundle 二维码信息
     */
    private void loadQRCode(Bundle bundle, int widthAndHeight) {
        String ssid = bundle.getString("INTENT_CONFIG_DEV_SSID");
        String password = bundle.getString("INTENT_CONFIG_DEV_PASSWORD");
        String token = bundle.getString("INTENT_CONFIG_DEV_TOKEN");
        // createQRCode returns null when encoding throws, so showQRCode can receive null.
        Bitmap bmp = createQRCode(ssid, token, password, widthAndHeight);
        qrCodeView.showQRCode(bmp);
    }

    /**
     * 打开帮助页面
     */
    public void openHelpActivity(Context context) {
        Intent intent = new Intent(context, QCConfigHelpActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开Config 页面
     */
    public void openConfigPage(Context context) {
        Bundle bundle = new Bundle();

        // Reads from the bundle kept by the constructor. It stores the values under the same
        // extra_key_ssid, extra_key_pwd and extra_key_token keys that
        // WifiChoosePresenter.sendConfigData uses.
        String ssid = configBundle.getString("INTENT_CONFIG_DEV_SSID");
        String password = configBundle.getString("INTENT_CONFIG_DEV_PASSWORD");
        String token = configBundle.getString("INTENT_CONFIG_DEV_TOKEN");

        bundle.putString("extra_key_ssid", ssid);
        bundle.putString("extra_key_pwd", password);
        bundle.putString("extra_key_token", token);

        ConfigNavigator.navigate(12, bundle);
    }

    @Override
    public void onEventMainThread(MessageTipResponseEventModel messageTipResponseEventModel) {
    }


    /**
     * @param ssid     WiFi 名称
     * @param token    配网 Token
     * @param password 密码
     * @return 二维码图片，生成失败时为 null
     */
    public Bitmap createQRCode(String ssid, String token, String password, int widthAndHeight) {
        Bitmap bmp = null;
        // The payload is a JSON object with the password under p, the SSID under s and the token
        // under t. For example, SSID Home, password abc and token T1 give
        // {"p":"abc","s":"Home","t":"T1"}. Values are concatenated as they are, so a null value
        // appears as the text null.
        String result = "{\"p\":\"" + password + "\",\"s\":\"" + ssid + "\",\"t\":\"" + token + "\"}";
        try {
            bmp = QrCodeUtils.encodeAsBitmap(result, widthAndHeight);

        } catch (QrWriterException e) {
            // A QrWriterException is only printed, and the method then returns the null it started
            // with.
            e.printStackTrace();
        }

        return bmp;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        configBundle = null;
        TuyaSdk.getEventBus().unregister(this);
    }
}
