package unnamed;

import android.content.Context;

import com.syteno.stencil.bean.DeviceTypeConfigBean;

public class QrConfigTips extends ConfigTipsBase {

    public QrConfigTips(Context context) {
        super(context);
    }

    @Override
    public String getAddButtonText() {
        return configBean.getQcAddBtText();
    }

    @Override
    public String getTip() {
        return configBean.getQcTip();
    }

    @Override
    public String getHelpButtonText() {
        return configBean.getQcHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return configBean.getQcHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return configBean.getQcTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getConfigBean() {
        return configBean;
    }
}
