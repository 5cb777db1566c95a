/*
 * Serializable holder for a single scene id, stored by setId and read back by getId.
 */
package com.tuya.smart.home.sdk.bean.scene;

/**
 * 新建场景的 id
 */
public class SceneIdBean implements java.io.Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
