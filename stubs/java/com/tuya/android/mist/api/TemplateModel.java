// Stand-in for the Mist template renderer (com.tuya.android.mist), which no registry serves:
// only the members the app calls. Templates are read from assets/mist (see MistCore).
package com.tuya.android.mist.api;

import com.alibaba.fastjson.JSONObject;

/**
 * A template named by the app, e.g. "homepage_empty.mist"; MistCore.downloadTemplate fills in
 * the parsed template.
 */
public class TemplateModel {

    private final String name;
    JSONObject template;

    /**
     * info and implementation (a template's inline content) are not used by the stand-in.
     */
    public TemplateModel(String name, String info, Object implementation) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
