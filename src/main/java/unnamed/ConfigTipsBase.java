/*
 * Base of the pairing-tip models: the constructor loads the saved display config once from
 * preferences, and subclasses read configBean, which is never null afterwards. A config saved
 * after an instance is built is not seen by that instance.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.syteno.stencil.bean.DeviceTypeConfigBean;
import com.syteno.stencil.utils.PreferencesUtil;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;

/**
 * The tips of a pairing mode come from the display config of the device type being added, which
 * the type chooser keeps in the preference "device_type_config_json"; without one the tips are
 * empty (and the page shows its own).
 */
public abstract class ConfigTipsBase implements IDeviceStatusModel {

    protected final Context context;
    protected DeviceTypeConfigBean configBean;

    public ConfigTipsBase(Context context) {
        this.context = context;
        String json = PreferencesUtil.getString("device_type_config_json");
        DeviceTypeConfigBean bean = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // A parse failure is only logged, so bean stays null and the default config below
                // is used, just as with an empty value.
                bean = JSON.parseObject(json, DeviceTypeConfigBean.class);
            } catch (Exception e) {
                L.e("ConfigTipsBase", "bad device type config: " + e.getMessage());
            }
        }
        configBean = bean != null ? bean : new DeviceTypeConfigBean();
    }
}
