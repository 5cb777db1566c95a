/*
 * Finds a free local group id for a mesh, and applies a group's membership changes as a chain of
 * single SDK calls. getEnableLocalId compares the SDK's cached group list with the fixed id table.
 * operateGroup copies the caller's lists and hands them to next. next takes one device and calls
 * addDevice or removeDevice; that call's callback posts the report and the following next call to
 * the main thread. So only one device call is in flight at a time, and the lists, the failure list
 * and the count pass from step to step until both lists are empty.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.callback.IMeshOperateGroupListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The local ids of a mesh's groups (8001 to 8008) and changing a mesh group's members one device at
 * a time; every step is reported on the main thread.
 */
public class MeshGroupOperator {
    private static final String TAG = "MeshGroupOperator";

    /**
     * Searched in this order, so the lowest free id wins: with groups holding 8001 and 8003,
     * getEnableLocalId returns 8002.
     */
    private static final String[] LOCAL_IDS = {"8001", "8002", "8003", "8004", "8005", "8006", "8007", "8008"};

    /**
     * Bound to the main looper, so listener calls and the next step run on the main thread
     * whichever thread the SDK answers on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The page that changes the group (its steps come back on the main thread).
     */
    public MeshGroupOperator(Activity activity) {
    }

    /**
     * The first local id no group of the mesh holds, or null when all eight are taken.
     */
    public String getEnableLocalId(String meshId) {
        List<String> used = new ArrayList<>();
        List<GroupBean> groups = TuyaHomeSdk.getDataInstance().getMeshGroupList(meshId);
        // A null group list counts as no groups, which gives 8001.
        if (groups != null) {
            for (GroupBean bean : groups) {
                used.add(bean.getLocalId());
            }
        }
        for (String localId : LOCAL_IDS) {
            if (!used.contains(localId)) {
                return localId;
            }
        }
        return null;
    }

    /**
     * Adds the devices of addList to the group, then removes those of removeList, one after
     * another; a device that fails is reported and the next one goes on.
     */
    public void operateGroup(ITuyaGroup group, ArrayList<DeviceBean> addList, ArrayList<DeviceBean> removeList,
                             String categoryId, IMeshOperateGroupListener listener) {
        L.d(TAG, "operateGroup add " + addList.size() + " remove " + removeList.size() + " category " + categoryId);
        // Copies are passed because next removes devices from the lists it is given; the count
        // starts at 0 and the failure list starts empty.
        next(group, new ArrayList<>(addList), new ArrayList<>(removeList), 0, new ArrayList<DeviceBean>(), listener);
    }

    private void next(final ITuyaGroup group, final ArrayList<DeviceBean> addList, final ArrayList<DeviceBean> removeList,
                      final int done, final ArrayList<DeviceBean> failList, final IMeshOperateGroupListener listener) {
        // When both lists are empty from the start, onOperateFinish is called at once with an
        // empty list.
        if (addList.isEmpty() && removeList.isEmpty()) {
            listener.onOperateFinish(failList);
            return;
        }
        // All adds come before any remove.
        final boolean add = !addList.isEmpty();
        final DeviceBean bean = add ? addList.remove(0) : removeList.remove(0);
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, (add ? "add " : "remove ") + bean.getDevId() + " failed: " + code + " " + error);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        failList.add(bean);
                        // done + 1 counts the devices handled so far, this one included: two adds
                        // and one remove report 1, 2, 3.
                        listener.onOperateFail(bean, done + 1);
                        // Each step starts from a posted message, so the stack does not grow with
                        // the number of devices.
                        next(group, addList, removeList, done + 1, failList, listener);
                    }
                });
            }

            @Override
            public void onSuccess() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onOperateSuccess(bean, done + 1);
                        next(group, addList, removeList, done + 1, failList, listener);
                    }
                });
            }
        };
        if (add) {
            group.addDevice(bean.getDevId(), callback);
        } else {
            group.removeDevice(bean.getDevId(), callback);
        }
    }
}
