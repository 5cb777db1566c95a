/*
 * Answers the tips screen for EZ pairing by delegating each text, help URL and icon request to the
 * Ez-prefixed getters of the inherited configBean. getConfigBean hands back that bean itself, so
 * callers share its state.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.bean.DeviceTypeConfigBean;

public class EzConfigTipsB extends ConfigTipsBase {
    public EzConfigTipsB(Context context) {
        super(context);
    }

    @Override
    public String getAddButtonText() {
        return configBean.getEzAddBtText();
    }

    @Override
    public String getTip() {
        return configBean.getEzTip();
    }

    @Override
    public String getHelpButtonText() {
        return configBean.getEzHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return configBean.getEzHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return configBean.getEzTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getConfigBean() {
        return configBean;
    }
}
