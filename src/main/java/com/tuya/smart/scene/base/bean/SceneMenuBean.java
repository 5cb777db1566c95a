/*
 * Serializable so it can be put into an Intent or Bundle. It has no equals or hashCode, so two
 * beans for the same scene are different objects when compared.
 */
package com.tuya.smart.scene.base.bean;

import java.io.Serializable;

/**
 * 场景列表里的一项：场景 id、场景编码和名称。scene list 按 id 和 code 一起找回完整的场景
 */
public class SceneMenuBean implements Serializable {

    private String id;

    private String code;

    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
