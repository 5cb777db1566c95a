/*
 * Pairs a scene with a selected flag, which the chooser controllers toggle on taps and read when
 * collecting the ticked scenes to save.
 */
package com.tuya.smart.scene.house.bean;

public class ChooseSceneBean {
    public boolean isCheck;
    public SmartSceneBean sceneBean;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public SmartSceneBean getSceneBean() {
        return sceneBean;
    }

    public void setSceneBean(SmartSceneBean sceneBean) {
        this.sceneBean = sceneBean;
    }
}
