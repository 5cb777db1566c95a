/*
 * Eleven independent strings, grouped by prefix: ez for EZ mode, qc for QR-code mode, and a single
 * apHelpUrl for AP mode. EZ and QC have the same shape: an add button label, the tip text, a help
 * button label, the help page address and the tip icon address. The class has only getters and
 * setters, so it round-trips through JSON by field name. Renaming a field changes its JSON key,
 * and JSON saved earlier in the preference would then no longer fill it.
 */
package com.syteno.stencil.bean;

/**
 * The pairing tips of a device type, per mode: EZ, AP and QC (the device reads a QR code from the
 * phone). Kept as JSON in the preference "device_type_config_json" while a type is being added.
 */
public class DeviceTypeConfigBean {
    private String ezAddBtText;
    private String ezTip;
    private String ezHelpBtText;
    private String ezHelpUrl;
    private String ezTipIconUrl;
    /**
     * AP mode has only this help address. There are no AP counterparts of the button, tip or icon
     * texts.
     */
    private String apHelpUrl;
    private String qcAddBtText;
    private String qcTip;
    private String qcHelpBtText;
    private String qcHelpUrl;
    private String qcTipIconUrl;

    public String getEzAddBtText() {
        return ezAddBtText;
    }

    public void setEzAddBtText(String ezAddBtText) {
        this.ezAddBtText = ezAddBtText;
    }

    public String getEzTip() {
        return ezTip;
    }

    public void setEzTip(String ezTip) {
        this.ezTip = ezTip;
    }

    public String getEzHelpBtText() {
        return ezHelpBtText;
    }

    public void setEzHelpBtText(String ezHelpBtText) {
        this.ezHelpBtText = ezHelpBtText;
    }

    public String getEzHelpUrl() {
        return ezHelpUrl;
    }

    public void setEzHelpUrl(String ezHelpUrl) {
        this.ezHelpUrl = ezHelpUrl;
    }

    public String getEzTipIconUrl() {
        return ezTipIconUrl;
    }

    public void setEzTipIconUrl(String ezTipIconUrl) {
        this.ezTipIconUrl = ezTipIconUrl;
    }

    public String getApHelpUrl() {
        return apHelpUrl;
    }

    public void setApHelpUrl(String apHelpUrl) {
        this.apHelpUrl = apHelpUrl;
    }

    public String getQcAddBtText() {
        return qcAddBtText;
    }

    public void setQcAddBtText(String qcAddBtText) {
        this.qcAddBtText = qcAddBtText;
    }

    public String getQcTip() {
        return qcTip;
    }

    public void setQcTip(String qcTip) {
        this.qcTip = qcTip;
    }

    public String getQcHelpBtText() {
        return qcHelpBtText;
    }

    public void setQcHelpBtText(String qcHelpBtText) {
        this.qcHelpBtText = qcHelpBtText;
    }

    public String getQcHelpUrl() {
        return qcHelpUrl;
    }

    public void setQcHelpUrl(String qcHelpUrl) {
        this.qcHelpUrl = qcHelpUrl;
    }

    public String getQcTipIconUrl() {
        return qcTipIconUrl;
    }

    public void setQcTipIconUrl(String qcTipIconUrl) {
        this.qcTipIconUrl = qcTipIconUrl;
    }
}
