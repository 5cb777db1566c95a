package com.tuya.smart.tuyaconfig.base.view;

/**
 * The pairing help page (ConfigHelpActivity).
 */
public interface IConfigHelpView {
}
