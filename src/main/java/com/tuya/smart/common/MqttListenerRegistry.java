/*
 * Keeps one shared map from a model class to its listeners. Each model is dispatched to the
 * listeners registered for exactly its runtime class. The list is created on first registration,
 * and a listener already present is ignored.
 */
package com.tuya.smart.common;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 推送的分发：监听者按 model 类型登记，云端推来的变化转成 model 后交给登记了这个类型的监听者
 */
public class MqttListenerRegistry {

    private static final MqttListenerRegistry INSTANCE = new MqttListenerRegistry();

    private final Map<Class<?>, List<DeviceMqttListener>> listeners = new ConcurrentHashMap<>();

    public static MqttListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void registerDeviceMqttListener(Class<?> modelClass, DeviceMqttListener listener) {
        List<DeviceMqttListener> list = listeners.get(modelClass);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(modelClass, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unRegisterDeviceMqttListener(Class<?> modelClass, DeviceMqttListener listener) {
        List<DeviceMqttListener> list = listeners.get(modelClass);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * 交给登记了 model 类型的每个监听者
     */
    public void dispatch(Object model) {
        // The lookup uses the exact class, so a subclass instance never reaches listeners of its
        // superclass. A null model throws, and a class with no listeners is silently skipped.
        List<DeviceMqttListener> list = listeners.get(model.getClass());
        if (list == null) {
            return;
        }
        for (DeviceMqttListener listener : list) {
            listener.onResult(model);
        }
    }
}
