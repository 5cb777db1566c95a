package com.tuya.smart.scene.base.bean;

/**
 * A scene as the home page's scene card shows it.
 */
public class HomeItemSceneUiBean {
}
