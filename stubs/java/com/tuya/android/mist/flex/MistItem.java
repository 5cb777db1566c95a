// Stand-in for the Mist template renderer (com.tuya.android.mist), which no registry serves:
// only the members the app calls. Templates are read from assets/mist (see MistCore).
package com.tuya.android.mist.flex;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.util.UiThreadUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One rendered template: its controller, its state and the views built from it.
 */
public class MistItem {

    private static final String TAG = "MistItem";

    private final MistContext mistContext;
    private final JSONObject template;
    private final Object bizData;
    private final ItemController controller;
    /**
     * Null until the controller's initialState has returned; updates sent before that are kept in
     * pendingState and applied on top of the initial state.
     */
    private JSONObject state;
    private final JSONObject pendingState = new JSONObject();
    private FrameLayout itemView;
    private final List<Runnable> binders = new ArrayList<>();
    /** The objects last passed to updateState, by key: a whole "${key}" hands them on unconverted. */
    private final java.util.Map<String, Object> originals = new java.util.HashMap<>();

    public MistItem(Context context, Env env, JSONObject template, Object bizData) {
        this.mistContext = new MistContext(context, env);
        this.template = template;
        this.bizData = bizData;
        this.controller = createController(template == null ? null : template.getString("controller"));
        JSONObject initial = controller == null ? new JSONObject() : toJson(controller.initialState());
        synchronized (this) {
            initial.putAll(pendingState);
            state = initial;
        }
    }

    private ItemController createController(String className) {
        if (className == null) {
            return null;
        }
        try {
            return (ItemController) Class.forName(className).getConstructor(MistItem.class).newInstance(this);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            // The page still shows, its actions only log.
            Log.w(TAG, "no controller " + className + ": " + e);
            return null;
        }
    }

    private static JSONObject toJson(Map map) {
        Object json;
        try {
            json = map == null ? null : JSON.toJSON(map);
        } catch (StackOverflowError e) {
            // a bean whose getters build more beans (a copy, a view of itself): only its fields
            json = JSON.parseObject(JSON.toJSONString(map, com.alibaba.fastjson.serializer.SerializerFeature.IgnoreNonFieldGetter));
        }
        return json instanceof JSONObject ? (JSONObject) json : new JSONObject();
    }

    public MistContext getMistContext() {
        return mistContext;
    }

    public Object getBizData() {
        return bizData;
    }

    public ItemController getController() {
        return controller;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * The stand-in lays out with plain Android views, so nothing is measured here.
     */
    public void buildDisplayNode() {
    }

    public void buildDisplayNode(float width, float height) {
    }

    /**
     * Builds the views anew into the item's view and returns it (the same view on every call).
     */
    public View render(Context context, ViewGroup parent) {
        if (itemView == null) {
            itemView = new FrameLayout(context);
        }
        itemView.removeAllViews();
        binders.clear();
        JSONObject layout = template == null ? null : template.getJSONObject("layout");
        if (layout != null) {
            itemView.addView(new MistViewBuilder(this, context).build(layout, null, binders, false));
        }
        return itemView;
    }

    public void clear() {
        binders.clear();
        if (controller != null) {
            controller.destroy();
        }
    }

    void updateState(Map map) {
        if (map != null) {
            synchronized (this) {
                originals.putAll(map);
            }
        }
        JSONObject update = toJson(map);
        synchronized (this) {
            if (state == null) {
                pendingState.putAll(update);
                return;
            }
            state.putAll(update);
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (Runnable binder : new ArrayList<>(binders)) {
                    binder.run();
                }
            }
        });
    }

    synchronized Object getOriginalStateValue(String key) {
        return originals.get(key);
    }

    synchronized Object getStateValue(String key) {
        if (state != null && state.containsKey(key)) {
            return state.get(key);
        }
        if (bizData instanceof Map) {
            return ((Map) bizData).get(key);
        }
        return null;
    }

    /**
     * Calls the controller's public method action(NodeEvent, Object).
     */
    void fire(String action, View view, Object params) {
        if (controller == null) {
            Log.w(TAG, "no controller for action " + action);
            return;
        }
        try {
            Method method = controller.getClass().getMethod(action, NodeEvent.class, Object.class);
            method.invoke(controller, new NodeEvent(mistContext, view), params);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            Log.w(TAG, "no action " + action + " in " + controller.getClass().getName());
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }
}
