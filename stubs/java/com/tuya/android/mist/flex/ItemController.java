// Stand-in for the Mist template renderer (com.tuya.android.mist), which no registry serves:
// only the members the app calls. Templates are read from assets/mist (see MistCore).
package com.tuya.android.mist.flex;

import com.tuya.android.mist.flex.template.TemplateObject;

import java.util.Map;

/**
 * Base of the controllers a template names under "controller". The renderer builds it with the
 * item, takes initialState() as the template state, and calls its public action methods
 * (NodeEvent, Object) for the template's "on-tap", "on-display" and "on-change" entries.
 */
public class ItemController {

    protected MistItem mistItem;

    public ItemController(MistItem mistItem) {
        this.mistItem = mistItem;
    }

    public TemplateObject initialState() {
        return new TemplateObject();
    }

    /**
     * Merges the given keys into the state and re-binds the rendered views (on the UI thread).
     */
    public void updateState(Map map) {
        mistItem.updateState(map);
    }

    public void destroy() {
    }
}
