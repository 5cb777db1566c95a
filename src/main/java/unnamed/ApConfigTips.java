/*
 * Supplies the AP pairing page's button, tip and help texts from the app's own strings. Its links
 * come from the device type's config bean, held by ConfigTipsBase.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.syteno.stencil.bean.DeviceTypeConfigBean;
import com.tuya.smart.tuyaconfig.R;

/**
 * Tips for the AP pairing mode: the device type's config has only the AP help link, so the texts
 * are the app's own.
 */
public class ApConfigTips extends ConfigTipsBase {
    public ApConfigTips(Context context) {
        super(context);
    }

    @Override
    public String getAddButtonText() {
        return context.getString(R.string.ty_ap_config_next);
    }

    @Override
    public String getTip() {
        return context.getString(R.string.ty_ap_config_tip);
    }

    @Override
    public String getHelpButtonText() {
        return context.getString(R.string.ty_ez_help);
    }

    @Override
    public String getHelpUrl() {
        // Falls back to the EZ help link when the AP link is null or empty.
        return TextUtils.isEmpty(configBean.getApHelpUrl()) ? configBean.getEzHelpUrl() : configBean.getApHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        // The tip icon always comes from the EZ field.
        return configBean.getEzTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getConfigBean() {
        return configBean;
    }
}
