/*
 * Model side of BLE firmware upgrade: it fetches upgrade info, downloads the firmware file and
 * verifies it. Each outcome is reported through resultSuccess or resultError with a numeric code
 * that the presenter's handler switches on. Code 1001 means info was received and 1002 that the
 * info request failed. Code 1003 means the download or the file check failed, and 1004 carries the
 * path of a verified file.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.IFirmwareUpgradeBLEModel;
import com.tuya.smart.ble.bean.BLEUpgradeInfoBean;
import com.syteno.stencil.component.download.Downloader;
import com.syteno.stencil.component.download.OkHttpDownloader;
import com.syteno.stencil.utils.StorageUtil;

import java.io.File;
import java.io.IOException;

public class BleFirmwareUpgradeModel extends BaseModel implements IFirmwareUpgradeBLEModel {
    private BleApiRequest upgradeInfoBusiness = new BleApiRequest();
    private OkHttpDownloader downloader;

    public BleFirmwareUpgradeModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void getUpgradeInfo(String devId, String productId) {
        // The device id is passed as both of the first two arguments.
        upgradeInfoBusiness.getUpgradeInfo(devId, devId, productId, new Business.ResultListener<BLEUpgradeInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, BLEUpgradeInfoBean upgradeBean, String s) {
                handleUpgradeInfoFailure(businessResponse, upgradeBean, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, BLEUpgradeInfoBean upgradeBean, String s) {
                handleUpgradeInfoSuccess(businessResponse, upgradeBean, s);
            }

            public void handleUpgradeInfoFailure(BusinessResponse businessResponse, BLEUpgradeInfoBean bleUpgradeBean, String s) {
                // The business error code is sent as both the error code and the message.
                resultError(1002, businessResponse.getErrorCode(), businessResponse.getErrorCode());
            }

            public void handleUpgradeInfoSuccess(BusinessResponse businessResponse, BLEUpgradeInfoBean bleUpgradeBean, String s) {
                resultSuccess(1001, bleUpgradeBean);
            }
        });
    }

    @Override
    public void onDestroy() {
        upgradeInfoBusiness.onDestroy();
    }

    @Override
    public void downloadFirmware(final BLEUpgradeInfoBean info) {
        // One downloader is created on first use and reused for later downloads.
        if (downloader == null) {
            downloader = new OkHttpDownloader(mContext);
        }
        // Files go to a "BLE" folder under the deletable cache directory, and the expected size
        // from the upgrade info is passed along with the URL.
        String filePath = StorageUtil.getTuyaDeletableCacheDirectory() + "/BLE";
        downloader.download(info.getGw().getUrl(), filePath, info.getGw().getFileSize());
        // 设置下载FW文件的监听器
        downloader.setListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadProgress(int process) {
            }

            @Override
            public void onDownloadError(int errorCode, String msg) {
                resultError(1003, String.valueOf(errorCode), msg);
            }

            @Override
            public void onDownloadFinish(String filePath) {
                // A finished download is reported as 1004 only after verification passes; a file
                // that fails it is reported as 1003 with code "1100".
                if (verifyFirmwareFile(filePath, info)) {
                    resultSuccess(1004, filePath);
                } else {
                    resultError(1003, "1100", "file check fail");
                }
            }
        });
    }
    /**
     * Checks, in order, that the file exists, that its length equals the size in the upgrade info,
     * and that its Base64 MD5 digest equals the expected value. Any failed step, or an IOException
     * while hashing, gives false.
     */
    private boolean verifyFirmwareFile(String filePath, BLEUpgradeInfoBean info) {
        boolean isFileOK = true;
        File bin = new File(filePath);
        if (!bin.exists()) {
            isFileOK = false;
        } else if (bin.length() != info.getGw().getFileSize()) {
            isFileOK = false;
        } else {
            try {
                String md5Calc = MD5Util.md5AsBase64(bin);
                if (!md5Calc.equals(info.getGw().getMd5())) {
                    isFileOK = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                isFileOK = false;
            }
        }

        return isFileOK;
    }


}
