// Stand-in for the Mist template renderer (com.tuya.android.mist), which no registry serves:
// only the members the app calls. Templates are read from assets/mist (see MistCore).
package com.tuya.android.mist.api;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.flex.MistItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry point of the renderer. A template named "x.mist" (or "x") ships as the JSON file
 * assets/mist/x.mist:
 * <pre>
 * {
 *   "controller": "full.name.of.an.ItemController",      (optional)
 *   "layout": node
 * }
 * node: {"type": "stack" | "list" | "text" | "button" | "input" | "image" | "view",
 *        "children": [node...]                             (stack)
 *        "items": "${key}", "item": node                   (list; the element is "item", its index "index")
 *        "direction": "vertical" | "horizontal"            (stack, list; vertical by default)
 *        "text", "placeholder", "color", "size", "bold", "password", "font", "src",
 *        "background", "padding", "margin", "width", "height", "weight", "gravity", "visible",
 *        "on-tap" | "on-display" | "on-change": "action" or {"action": "...", "params": ...}}
 * </pre>
 * Values may hold "${a.b}" (read from the controller state, then from the item's biz data; a whole
 * "${...}" keeps the value's type, "!" in front negates it) and "@string/x", "@color/x",
 * "@drawable/x" resources of Env.packageName. An action calls the controller's public method
 * action(NodeEvent, Object) with the evaluated params.
 */
public class MistCore {

    private static final String TAG = "MistCore";
    private static final MistCore INSTANCE = new MistCore();

    private final Map<String, JSONObject> templates = new HashMap<>();

    public static MistCore getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the templates from assets; true when every one of them was found.
     */
    public boolean downloadTemplate(Context context, Env env, List<TemplateModel> models) {
        boolean success = true;
        for (TemplateModel model : models) {
            model.template = load(context, model.getName());
            success &= model.template != null;
        }
        return success;
    }

    /**
     * A template that could not be loaded renders as an empty view.
     */
    public MistItem createMistItem(Context context, TemplateModel model, Env env, Object bizData) {
        if (model.template == null) {
            model.template = load(context, model.getName());
        }
        return new MistItem(context, env, model.template, bizData);
    }

    private synchronized JSONObject load(Context context, String name) {
        if (name == null) {
            return null;
        }
        JSONObject template = templates.get(name);
        if (template != null) {
            return template;
        }
        String path = "mist/" + (name.contains(".") ? name : name + ".mist");
        try (InputStream is = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            template = JSON.parseObject(out.toString("UTF-8"));
            templates.put(name, template);
        } catch (IOException e) {
            Log.w(TAG, "template not found: " + path);
        }
        return template;
    }
}
