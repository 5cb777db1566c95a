/*
 * Sends a user's change on a native control to its JS component as a "topChange" event carrying
 * {value}. The controls' managers call sendChange from their listeners.
 */
package com.tuya.smart.panel.reactnative.viewmanager;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * 面板控件把用户改动的值以 "topChange" 事件（{value}）发给该视图对应的 JS 组件
 */
final class TYRCTViewEvents {

    private TYRCTViewEvents() {
    }

    static void sendChange(View view, Object value) {
        // The cast holds for views built from the ThemedReactContext the managers receive.
        ReactContext context = (ReactContext) view.getContext();
        // With no active bridge the change is dropped silently.
        if (!context.hasActiveCatalystInstance()) {
            return;
        }
        WritableMap event = Arguments.createMap();
        // Booleans and Integers keep their JS type. Anything else, including null, goes as
        // String.valueOf, so null arrives as the text "null".
        if (value instanceof Boolean) {
            event.putBoolean("value", (Boolean) value);
        } else if (value instanceof Integer) {
            event.putInt("value", (Integer) value);
        } else {
            event.putString("value", String.valueOf(value));
        }
        // The view id is the React tag, which routes the event to the matching JS component.
        context.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "topChange", event);
    }
}
