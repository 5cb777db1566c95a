/*
 * Turns a BLE scan result into a ScanDeviceBean and starts configuration for it. Parsing tries the
 * mesh filter first and falls back to the single-BLE filter, returning null if neither yields
 * data. Starting configuration dispatches on the bean's provider name.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.search.SearchResult;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.tuya.smart.mesh.BlueMeshService;

public class BleScanHelper {

    public ScanDeviceBean parseScanResult(SearchResult result) {
        String data = BleMeshHelper.filterMeshScan(result.scanRecord, result.getName(),
                result.getAddress(), result.rssi);

        if (data == null) {
            data = SingleBleHelper.filterSingleBleScan(result.scanRecord, result.getName(), result.getAddress());
        }

        if (data == null) {
            return null;
        }

        // fastjson maps the filter's JSON output onto ScanDeviceBean.
        return JSONObject.parseObject(data, ScanDeviceBean.class);
    }


    public void startProviderConfig(ScanDeviceBean deviceBean, String data, Context context, String helpUrl, int backMode) {
        if (deviceBean.getProviderName().equals("MeshProvider")) {

            Bundle bundle = new Bundle();
            bundle.putString("data", data);
            bundle.putString("helpUrl", helpUrl);
            bundle.putInt("backMode", backMode);

            // Mesh devices open the "meshConfig" route with request code 912, which the caller can
            // match on the result. Provider names other than the two handled here are ignored.
            UrlRouter.open(UrlRouter.makeBuilder(context, "meshConfig", bundle).setRequestCode(912));
        }else if(deviceBean.getProviderName().equals("SingleBleProvider")){
            SingleBleHelper.startConfig(deviceBean.getId());
        }
    }

    public void startMeshSearch() {
        // Unlike the helper classes, this looks the mesh service up through AppContextHolder.
        BlueMeshService blueMeshService = (BlueMeshService) AppContextHolder.getInstance().getService(BlueMeshService.class.getName());
        blueMeshService.startMeshSearch();
    }

}
