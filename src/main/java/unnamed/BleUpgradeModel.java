/*
 * Wraps the SDK's OTA object for one device: getUpgradeInfo posts 1001 with a BLEUpgradeInfoBean
 * or 1002 on failure, startUpgrade starts the cloud OTA, and downloadFirmware saves a package to
 * the cache dir and posts 1004 with its path or 1003 on failure. The listener given to
 * setOtaListener is kept both on the OTA object and here, because startOta reports to it directly.
 * onDestroy cancels any download and releases the OTA object.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ble.bean.BLEUpgradeBean;
import com.tuya.smart.bluemesh.model.IFirmwareUpgradeMeshModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The firmware upgrade of a mesh device through the cloud's OTA of the device: its upgrade info is
 * the device's firmware with a new version (else its first one). The cloud's info carries no
 * package for the phone, so each firmware it lists is one the cloud sends (type 0); a package of
 * type 1 is downloaded from its url, and sending it over the mesh needs a local mesh OTA link that
 * this app does not have, which the OTA listener hears as a failure.
 */
public class BleUpgradeModel extends BaseModel implements IFirmwareUpgradeMeshModel {

    private static final String TAG = "BleUpgradeModel";

    private final String devId;
    private final String meshId;
    private final ITuyaOta ota;
    private IOtaListener otaListener;
    /**
     * The call in flight, kept so cancelDownload can stop it; a new download replaces it.
     */
    private Call download;

    public BleUpgradeModel(Context context, SafeHandler handler, String devId, String meshId) {
        super(context, handler);
        this.devId = devId;
        this.meshId = meshId;
        ota = TuyaHomeSdk.newOTAInstance(devId);
    }

    @Override
    public void setOtaListener(IOtaListener listener) {
        otaListener = listener;
        ota.setOtaListener(listener);
    }

    @Override
    public void getUpgradeInfo() {
        ota.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                if (list == null || list.isEmpty()) {
                    // An empty or null list is reported as failure with no code or message.
                    resultError(1002, null, null);
                    return;
                }
                // Falls back to the first entry when none has upgrade status 1; otherwise the
                // first entry with status 1 wins.
                UpgradeInfoBean chosen = list.get(0);
                for (UpgradeInfoBean info : list) {
                    if (info.getUpgradeStatus() == 1) {
                        chosen = info;
                        break;
                    }
                }
                BLEUpgradeBean gw = new BLEUpgradeBean();
                // Type 0 marks the firmware as one the cloud sends; no url or file size is copied
                // onto it.
                gw.setType(0);
                gw.setUpgradeStatus(chosen.getUpgradeStatus());
                gw.setUpgradeType(chosen.getUpgradeType());
                gw.setCurrentVersion(chosen.getCurrentVersion());
                gw.setVersion(chosen.getVersion());
                gw.setDesc(chosen.getDesc());
                BLEUpgradeInfoBean bean = new BLEUpgradeInfoBean();
                bean.setGw(gw);
                resultSuccess(1001, bean);
            }

            @Override
            public void onFailure(String code, String error) {
                resultError(1002, code, error);
            }
        });
    }

    @Override
    public void startUpgrade() {
        L.d(TAG, "start ota " + devId + " of mesh " + meshId);
        ota.startOta();
    }

    @Override
    public void downloadFirmware(BLEUpgradeInfoBean info) {
        // Path example: device d1 at version 1.2 gives BLE/d1-1.2.bin under the cache dir, so a
        // repeat download of the same device and version overwrites that file.
        final File file = new File(mContext.getCacheDir(), "BLE/" + devId + "-" + info.getGw().getVersion() + ".bin");
        final long size = info.getGw().getFileSize();
        download = new OkHttpClient().newCall(new Request.Builder().url(info.getGw().getUrl()).build());
        download.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call reports nothing, so cancelDownload ends silently.
                if (!call.isCanceled()) {
                    resultError(1003, "download", e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    resultError(1003, String.valueOf(response.code()), response.message());
                    return;
                }
                // Creates the BLE folder before the stream writes into it.
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // read returns -1 at the end of the stream; the loop stops on any count that
                    // is not positive.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    if (!call.isCanceled()) {
                        resultError(1003, "download", e.getMessage());
                    }
                    return;
                }
                // A size of 0 or less skips the length check; otherwise a mismatch, e.g. 1000
                // bytes written against 1024 expected, fails with code 1100.
                if (size > 0 && file.length() != size) {
                    resultError(1003, "1100", "file check fail");
                } else {
                    resultSuccess(1004, file.getAbsolutePath());
                }
            }
        });
    }

    @Override
    public void cancelDownload() {
        if (download != null) {
            download.cancel();
        }
    }

    @Override
    public void startOta(BLEUpgradeInfoBean info, String path) {
        if (otaListener != null) {
            // Reported only when a listener was set; without one the call does nothing.
            otaListener.onFailure(1, "MESH_OTA_UNAVAILABLE", "no local mesh link to send " + path);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling first makes a pending download's failure callback stay silent.
        cancelDownload();
        ota.onDestroy();
    }
}
