/*
 * Helpers for mesh data point parsing; two of them pass straight through to the SDK's mesh
 * instance.
 */
package unnamed;

import com.tuya.smart.android.blemesh.bean.DpsParseBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.Set;

public final class MeshParseUtils {
    /**
     * Returns the text before the first comma, e.g. "a,b" gives "a", and a string with no comma
     * comes back whole; a null argument throws.
     */
    public static String getDeviceMainVenderId(String pcc) {
        L.d("ParseMeshUtils", "getDeviceMainVenderId " + pcc + "  " + pcc.split(",")[0]);
        return pcc.split(",")[0];
    }

    public static String parseVenderIdFromDp2(Set dps, String pcc) {
        return TuyaHomeSdk.getMeshInstance().parseVenderIdFromDp(dps, pcc);
    }

    public static DpsParseBean getMeshParseBean(String vendorId, String dpId) {
        return TuyaHomeSdk.getMeshInstance().getTuyaMeshParseBean(vendorId, dpId);
    }
}
