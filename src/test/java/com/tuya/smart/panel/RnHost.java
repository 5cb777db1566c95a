/*
 * Each time a panel page's instance manager builds its React context, a new RnHost is made and
 * filed under that context in a weak map. RnHost.of finds it again from the panel. A test asks the
 * host for a module with module(...) and calls its methods directly. Whatever the native side
 * sends toward JS lands in events, in order, and lastEvent reads it back. map() builds the maps a
 * @ReactMethod takes, and get() reads values out of maps and arrays the modules built. RnHost.of
 * only works once the page has started its React context; before that it throws.
 */
package com.tuya.smart.panel;

import android.content.Context;
import android.os.Bundle;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.uimanager.AppRegistry;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * React Native's engine on this host: its JavaScript engine and native bridge (libreactnativejni)
 * can't run on this machine, so this stands where they would, in every run (robolectric.properties
 * registers the shadows below). A panel page's ReactInstanceManager builds, instead of loading the
 * native bridge and the JS bundle, a React context whose Catalyst instance records what the native
 * side sends to JS (the panel's start, AppRegistry.runApplication with its initial props, and
 * RCTDeviceEventEmitter.emit events), builds the panel packages' native modules and view managers as
 * React Native does, and keeps the values of React Native's native maps and arrays in Java. The panel's
 * JavaScript can't run here: tests call the modules' @ReactMethods as the JS side would.
 */
public final class RnHost {

    /** A call the native side made to JS: an emitted event (name, data), or a JS module's method and its last argument. */
    public static final class Event {
        /**
         * For an emit this is the event name. For any other JS module call it is the method's
         * name, such as "runApplication".
         */
        public final String name;
        /**
         * For an emit this is the second argument. For any other call it is the last argument, or
         * null when the method took none.
         */
        public final Object data;

        Event(String name, Object data) {
            this.name = name;
            this.data = data;
        }
    }

    /**
     * Weak keys let an entry go once its context is no longer reachable. The synchronized wrapper
     * guards put and get made from different threads.
     */
    private static final Map<ReactContext, RnHost> HOSTS = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    public final ReactApplicationContext context;
    /**
     * Modules are kept in package order, and module() returns the first match, so an earlier
     * package wins when two modules share a type.
     */
    public final List<NativeModule> modules = new ArrayList<>();
    public final List<ViewManager> viewManagers = new ArrayList<>();
    /**
     * CopyOnWriteArrayList lets calls append events while a test loops over the list, without
     * ConcurrentModificationException.
     */
    public final List<Event> events = new CopyOnWriteArrayList<>();

    RnHost(Context appContext, List<ReactPackage> packages) {
        context = new ReactApplicationContext(appContext);
        // The context gets its Catalyst instance before any package creates modules, so a module
        // that asks the context for it during construction gets the proxy below.
        context.initializeWithInstance(catalyst());
        for (ReactPackage reactPackage : packages) {
            // React Native's own modules (MainReactPackage) are written for an older Fresco than
            // the served one and can't be built here: the panel packages' are
            if (reactPackage.getClass().getName().startsWith("com.facebook.react.")) {
                continue;
            }
            modules.addAll(reactPackage.createNativeModules(context));
            viewManagers.addAll(reactPackage.createViewManagers(context));
        }
        // Modules initialize only after all packages' modules exist, so one module's initialize
        // can look up another through getNativeModule.
        for (NativeModule module : modules) {
            module.initialize();
        }
        // The host is registered last, so of() never returns a host whose modules are still being
        // built.
        HOSTS.put(context, this);
    }

    /** The host of the panel page's running React context. */
    public static RnHost of(TYRCTSmartPanelActivity panel) {
        // A null result means no host was registered for that context, for example because
        // createReactContextInBackground never ran.
        RnHost host = HOSTS.get(panel.getReactContext());
        if (host == null) {
            throw new AssertionError("the panel's React Native engine did not start");
        }
        return host;
    }

    @SuppressWarnings("unchecked")
    public <T> T module(Class<T> type) {
        // A linear search with isInstance, so a subclass or an implemented interface matches too.
        for (NativeModule module : modules) {
            if (type.isInstance(module)) {
                return (T) module;
            }
        }
        throw new AssertionError("no module " + type.getName());
    }

    public Event lastEvent(String name) {
        // Scans from the end. With events emit "a", runApplication, emit "a", it returns the
        // second "a". It returns null when no event has that name.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).name.equals(name)) {
                return events.get(i);
            }
        }
        return null;
    }

    private CatalystInstance catalyst() {
        // Every method of this queue configuration proxy returns null.
        final ReactQueueConfiguration queues = (ReactQueueConfiguration) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ReactQueueConfiguration.class}, (p, m, args) -> null);
        return (CatalystInstance) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CatalystInstance.class}, (p, m, args) -> {
                    switch (m.getName()) {
                        case "getJSModule":
                            // Returns a proxy of whichever JS module interface is asked for. Its
                            // calls are recorded and never leave Java.
                            return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{(Class<?>) args[0]},
                                    (js, call, values) -> {
                                        if (call.getName().equals("emit")) {
                                            // For example, emit("x", m) on the event emitter
                                            // records Event("x", m).
                                            events.add(new Event((String) values[0], values[1]));
                                        } else if (call.getDeclaringClass() != Object.class) {
                                            events.add(new Event(call.getName(), values == null ? null : values[values.length - 1]));
                                        }
                                        // The recorded JS module methods return nothing to the
                                        // native side.
                                        return null;
                                    });
                        case "getNativeModule":
                            // The lookup goes through module(), so asking for a type no package
                            // built throws AssertionError.
                            return module((Class<?>) args[0]);
                        case "getReactQueueConfiguration":
                            return queues;
                        case "getNativeModules":
                            return modules;
                        case "isDestroyed":
                        case "supportsProfiling":
                            return false;
                        default:
                            // Every other Catalyst call does nothing and returns null.
                            return null;
                    }
                });
    }

    /**
     * React Native's instance manager on this host: no native libraries to load; the React context
     * is an RnHost's over the packages the page gave, and a measured root view starts its panel.
     */
    @Implements(className = "com.facebook.react.ReactInstanceManagerImpl")
    public static class ShadowReactInstanceManagerImpl {
        /**
         * This is the real manager instance, whose private fields and methods are reached by
         * reflection below.
         */
        @RealObject
        Object manager;

        /**
         * Empty, so no native libraries are loaded.
         */
        @Implementation
        protected static void initializeSoLoaderIfNecessary(Context context) {
        }

        @Implementation
        protected void createReactContextInBackground() {
            // The manager's mHasStartedCreatingInitialContext flag is set to true before the
            // context is built.
            ReflectionHelpers.setField(manager, "mHasStartedCreatingInitialContext", true);
            // The host is built at once on the calling thread, from the manager's own application
            // context and package list, and the result is passed to setupReactContext.
            RnHost host = new RnHost(ReflectionHelpers.<Context>getField(manager, "mApplicationContext"),
                    ReflectionHelpers.<List<ReactPackage>>getField(manager, "mPackages"));
            ReflectionHelpers.callInstanceMethod(manager, "setupReactContext",
                    ReflectionHelpers.ClassParameter.from(ReactApplicationContext.class, host.context));
        }

        @Implementation
        protected void attachMeasuredRootViewToInstance(ReactRootView rootView, CatalystInstance catalyst) {
            // A root view with no launch options starts with an empty initialProps map.
            Bundle options = ReflectionHelpers.callInstanceMethod(rootView, "getLaunchOptions");
            WritableMap params = Arguments.createMap();
            params.putMap("initialProps", options == null ? Arguments.createMap() : Arguments.fromBundle(options));
            // The catalyst proxy records this call as Event("runApplication", params), with params
            // holding initialProps.
            catalyst.getJSModule(AppRegistry.class).runApplication(
                    ReflectionHelpers.<String>callInstanceMethod(rootView, "getJSModuleName"), params);
        }
    }

    /** A map as JS would pass it to a @ReactMethod. */
    public static ReadableMap map(Object... keyValues) {
        // Keys and values alternate. For example, map("on", true, "v", 3) holds on=true and v=3,
        // and getInt("v") gives 3. Values go straight into the shadow's store, so nested maps from
        // map() work too. An odd count throws ArrayIndexOutOfBoundsException, and a key that is
        // not a String throws ClassCastException.
        WritableNativeMap map = new WritableNativeMap();
        for (int i = 0; i < keyValues.length; i += 2) {
            ShadowReadableNativeMap.of(map).values.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** A value of a map or array the native side built, as Java. */
    public static Object get(Object mapOrArray, Object key) {
        // An Integer key indexes an array and anything else is looked up as a map key. A map
        // lookup with a non-String key finds nothing and returns null.
        if (key instanceof Integer) {
            return ((ShadowReadableNativeArray) Shadow.extract(mapOrArray)).values.get((Integer) key);
        }
        return ShadowReadableNativeMap.of((ReadableNativeMap) mapOrArray).values.get(key);
    }

    // ---- React Native's native maps and arrays, kept in Java ----

    @Implements(className = "com.facebook.jni.Countable")
    public static class ShadowCountable {
        /**
         * The empty constructor stands in for the Countable one, so the object is built without
         * any native setup.
         */
        @Implementation
        protected void __constructor__() {
        }
    }

    @Implements(className = "com.facebook.react.bridge.NativeMap")
    public static class ShadowNativeMap extends ShadowCountable {
        /**
         * This static initializer and the others below are empty, so loading these classes runs
         * nothing at class load.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(ReadableNativeMap.class)
    public static class ShadowReadableNativeMap extends ShadowNativeMap {
        /**
         * LinkedHashMap keeps insertion order, so keySetIterator returns keys in the order they
         * were put.
         */
        final Map<String, Object> values = new LinkedHashMap<>();

        static ShadowReadableNativeMap of(ReadableNativeMap map) {
            return (ShadowReadableNativeMap) Shadow.extract(map);
        }

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected boolean hasKey(String name) {
            return values.containsKey(name);
        }

        @Implementation
        protected boolean isNull(String name) {
            // This is also true for a key that was never put.
            return values.get(name) == null;
        }

        @Implementation
        protected boolean getBoolean(String name) {
            // A missing key unboxes null and throws NullPointerException.
            return (Boolean) values.get(name);
        }

        @Implementation
        protected double getDouble(String name) {
            // Any Number is accepted. putInt(3) reads back as 3.0, and getInt on a stored 2.7
            // gives 2, because intValue truncates.
            return ((Number) values.get(name)).doubleValue();
        }

        @Implementation
        protected int getInt(String name) {
            return ((Number) values.get(name)).intValue();
        }

        @Implementation
        protected String getString(String name) {
            return (String) values.get(name);
        }

        @Implementation
        protected ReadableNativeMap getMap(String name) {
            return (ReadableNativeMap) values.get(name);
        }

        @Implementation
        protected ReadableNativeArray getArray(String name) {
            return (ReadableNativeArray) values.get(name);
        }

        @Implementation
        protected ReadableType getType(String name) {
            return typeOf(values.get(name));
        }

        @Implementation
        protected ReadableMapKeySetIterator keySetIterator() {
            // The iterator walks a copy of the keys taken when it is created, so later puts don't
            // change what it returns.
            final Iterator<String> keys = new ArrayList<>(values.keySet()).iterator();
            return new ReadableMapKeySetIterator() {
                public boolean hasNextKey() {
                    return keys.hasNext();
                }

                public String nextKey() {
                    return keys.next();
                }
            };
        }
    }

    @Implements(WritableNativeMap.class)
    public static class ShadowWritableNativeMap extends ShadowReadableNativeMap {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected void putBoolean(String key, boolean value) {
            values.put(key, value);
        }

        @Implementation
        protected void putDouble(String key, double value) {
            values.put(key, value);
        }

        @Implementation
        protected void putInt(String key, int value) {
            values.put(key, value);
        }

        @Implementation
        protected void putString(String key, String value) {
            values.put(key, value);
        }

        @Implementation
        protected void putNull(String key) {
            // The key is present, so hasKey is true, and isNull is also true.
            values.put(key, null);
        }

        @Implementation
        protected void putNativeMap(String key, WritableNativeMap value) {
            // The map passed in is stored itself, not copied, so later changes to it show through.
            values.put(key, value);
        }

        @Implementation
        protected void putNativeArray(String key, WritableNativeArray value) {
            values.put(key, value);
        }
    }

    @Implements(className = "com.facebook.react.bridge.NativeArray")
    public static class ShadowNativeArray {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(ReadableNativeArray.class)
    public static class ShadowReadableNativeArray extends ShadowNativeArray {
        /**
         * Values are kept in push order, and an index outside the list throws
         * IndexOutOfBoundsException.
         */
        final List<Object> values = new ArrayList<>();

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected int size() {
            return values.size();
        }

        @Implementation
        protected boolean isNull(int i) {
            return values.get(i) == null;
        }

        @Implementation
        protected boolean getBoolean(int i) {
            return (Boolean) values.get(i);
        }

        @Implementation
        protected double getDouble(int i) {
            return ((Number) values.get(i)).doubleValue();
        }

        @Implementation
        protected int getInt(int i) {
            // As with the map, any stored Number is accepted and intValue truncates.
            return ((Number) values.get(i)).intValue();
        }

        @Implementation
        protected String getString(int i) {
            return (String) values.get(i);
        }

        @Implementation
        protected ReadableNativeArray getArray(int i) {
            return (ReadableNativeArray) values.get(i);
        }

        @Implementation
        protected ReadableNativeMap getMap(int i) {
            return (ReadableNativeMap) values.get(i);
        }

        @Implementation
        protected ReadableType getType(int i) {
            return typeOf(values.get(i));
        }
    }

    @Implements(WritableNativeArray.class)
    public static class ShadowWritableNativeArray extends ShadowReadableNativeArray {
        @Implementation
        protected static void __staticInitializer__() {
        }

        /**
         * Returns null, so no native part is created for a new array.
         */
        @Implementation
        protected static com.facebook.jni.HybridData initHybrid() {
            return null;
        }

        /**
         * Each push appends to the end, so index 0 is the first value pushed.
         */
        @Implementation
        protected void pushNull() {
            values.add(null);
        }

        @Implementation
        protected void pushBoolean(boolean value) {
            values.add(value);
        }

        @Implementation
        protected void pushDouble(double value) {
            values.add(value);
        }

        @Implementation
        protected void pushInt(int value) {
            values.add(value);
        }

        @Implementation
        protected void pushString(String value) {
            values.add(value);
        }

        @Implementation
        protected void pushNativeArray(WritableNativeArray value) {
            values.add(value);
        }

        @Implementation
        protected void pushNativeMap(WritableNativeMap value) {
            values.add(value);
        }
    }

    /**
     * Maps are tested before arrays. Values of any other type, such as a Bundle, are reported as
     * Null, as is null itself. For example, Integer 5 gives Number and "x" gives String.
     */
    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        }
        return value instanceof ReadableArray ? ReadableType.Array : ReadableType.Null;
    }
}
