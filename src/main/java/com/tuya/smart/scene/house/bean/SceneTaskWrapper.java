/*
 * Extends a scene task with display and execution state for one action: a device icon URL, a
 * status code and online, timeout and success flags, all set from outside. The wrapping
 * constructor copies the task through the parent and keeps its executor property map as the action
 * map. isActionsContain checks that map against keys that jsonToMap parses from a JSON string.
 */
package com.tuya.smart.scene.house.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneTaskWrapper extends SceneTask {

    /**
     * Status codes for getStatus; the boolean flags below are stored separately and are not
     * derived from the status.
     */
    public static final int EXECUTE_SUCCESS = 0;
    public static final int EXECUTE_OFFLINE = 1;
    public static final int EXECUTE_TIMEOUT = 2;
    public static final int EXECUTE_LOADING = 3;
    public static final int EXECUTE_REMOVE = 4;

    private String devIconUrl;
    private Map<String, Object> mDpActions;
    private boolean isExecuteSuccess = false;
    private boolean isOnline = true;
    private boolean isTimeOut = false;
    /**
     * New wrappers start in the loading state until a caller sets another status.
     */
    private int status = EXECUTE_LOADING;


    public SceneTaskWrapper() {
    }


    public SceneTaskWrapper(SceneTask bean) {
        super(bean);
        Map<String, Object> executorProperty = bean.getExecutorProperty();
        // Keeps the returned map reference without copying it.
        mDpActions = executorProperty;
    }

    /**
     * Returns true when at least one top-level key of the JSON object in s is also a key of the
     * action map; values are not compared. For s = {"1":true,"3":10} and actions keyed "1" and
     * "2", key "1" matches and the result is true. Malformed JSON or a null action map yields
     * false.
     */
    public boolean isActionsContain(String s) {
        if (mDpActions != null) {
            HashMap<String, Object> hashMap = null;
            try {
                hashMap = jsonToMap(s);
            } catch (JSONException e) {
            }
            if (hashMap != null) {
                Iterator<String> iterator = hashMap.keySet().iterator();
                boolean ret = false;
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (mDpActions.containsKey(key)) {
                        ret = true;
                        break;
                    }
                }
                return ret;
            }
        }

        return false;
    }

    /**
     * Maps each top-level key to the string getString returns for it; a malformed string throws
     * JSONException.
     */
    public static HashMap<String, Object> jsonToMap(String t) throws JSONException {

        HashMap<String, Object> map = new HashMap<>();
        JSONObject jObject = new JSONObject(t);
        Iterator<String> keys = jObject.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            String value = jObject.getString(key);
            map.put(key, value);

        }
        return map;
    }


    public boolean isExecuteSuccess() {
        return isExecuteSuccess;
    }

    public void setExecuteSuccess(boolean executeSuccess) {
        isExecuteSuccess = executeSuccess;
    }

    public String getDevIconUrl() {
        return devIconUrl;
    }

    public void setDevIconUrl(String devIconUrl) {
        this.devIconUrl = devIconUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public boolean isTimeOut() {
        return isTimeOut;
    }

    public void setTimeOut(boolean timeOut) {
        isTimeOut = timeOut;
    }

    @Override
    public String toString() {
        return "SceneTaskWrapper{" +
                "status=" + getStatus() +
                ", devIconUrl='" + devIconUrl + '\'' +
                ", mDpActions=" + mDpActions +
                '}';
    }
}
