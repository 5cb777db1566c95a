/*
 * Keeps the app's current home (family) in step with the server through the home SDK. It stores
 * the selected home's id and name in preferences, holds one home instance for that id, and caches
 * the home list. requestFamilyList fetches the list, and updateHomeBeanList reconciles the current
 * selection against it: it keeps the home, renames it, switches to the first entry or clears the
 * selection. After that, every registered observer is told. Selection changes are broadcast
 * through EventSender, and home events from the SDK's change listener trigger new list requests.
 * Callers get the shared instance with getInstance, register observers, then request the list or
 * the home details.
 */
package com.syteno.stencil.manager;

import android.os.CountDownTimer;
import android.util.Log;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 与 服务器同步家庭信息
 */

public class FamilyManager {

    /**
     * 当前家庭 ID
     */
    private long mCurrentFamilyId = 0;
    /**
     * Id value meaning no home is selected; elsewhere the code tests against the literal 0 for the
     * same case.
     */
    public static final long NONE_FAMILY_ID = 0;
    private String mCurrentName = "";

    /**
     * Set by the constructor when a stored home id exists, so the first successful cloud detail
     * load sends one family event; cleared right after.
     */
    private boolean mNeedNotifyLoadOver = false;
    /**
     * Guards notifyNoneFamily so the no-home event is sent once; notifyFamilyEvent resets it when
     * a home becomes current again.
     */
    private boolean mNoneFamilyHasNotify = false;
    /**
     * Id of a home this app itself asked to delete, set by removeFamilyMark, so onHomeRemoved
     * skips the removed event for it; -1 means nothing is marked.
     */
    private long mLastRemoveFamilyId = -1;

    private List<OnFamilyObserver> mOnFamilyObserverList;
    private static FamilyManager sFamilyManager;
    private List<HomeBean> mHomeBeanList;
    private ITuyaHome mTuyaHome;
    /**
     * At most one home status listener is held; it is moved onto each new home instance and
     * unregistered when an instance is destroyed.
     */
    private ITuyaHomeStatusListener mTuyaHomeStatusListener;
    private CountDownTimerForUpdate mCountDownTimer;
    public interface OnFamilyObserver {
        void onFamilyChanged(long familyId, String familyName, List<HomeBean> homeBeanList);
    }

    private static final String EXTRA_CURRENT_FAMILY_ID = "extra_current_family_id";
    private static final String EXTRA_CURRENT_FAMILY_NAME = "extra_current_family_name";
    private static final String TAG = "FamilyManager";

    /**
     * Restores the last selection from preferences. A nonzero id gets a home instance at once and
     * arms the one-time load-over event; with id 0, mTuyaHome stays null until a list request
     * picks a home.
     */
    private FamilyManager() {
        mCurrentFamilyId = PreferencesGlobalUtil.getLong(EXTRA_CURRENT_FAMILY_ID);
        mCurrentName = PreferencesGlobalUtil.getString(EXTRA_CURRENT_FAMILY_NAME);
        mHomeBeanList = new ArrayList<>();
        mOnFamilyObserverList = new ArrayList<>();

        if(mCurrentFamilyId != 0){
            mTuyaHome = TuyaHomeSdk.newHomeInstance(mCurrentFamilyId);
            mNeedNotifyLoadOver = true;
        }
        TuyaHomeSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(mHomeChangeListener);
    }

    /**
     * Requests the current home's details from the server again; both callbacks ignore the
     * outcome. Does nothing without a home instance or with id 0.
     */
    private void resubscribe(){
        if(mTuyaHome != null && mCurrentFamilyId != 0) {
            mTuyaHome.getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {

                }

                @Override
                public void onError(String errorCode, String errorMsg) {

                }
            });
        }
    }

    /**
     * Lazily creates the shared instance; onDestroy clears it, so the next call builds a new one
     * from the stored preferences.
     */
    public static FamilyManager getInstance() {
        if (sFamilyManager == null) {
            sFamilyManager = new FamilyManager();
        }
        return sFamilyManager;
    }

    /**
     * Call before deleting a home from this app, so the matching onHomeRemoved does not also send
     * the removed event; e.g. mark 7, then a removal of 7 only refreshes the list.
     */
    public void removeFamilyMark(long removeFamilyId){
        Log.d(TAG, "removeFamilyMark " + removeFamilyId);
        mLastRemoveFamilyId = removeFamilyId;
    }

    /**
     * Resets the mark after a failed delete, so a later removal of that home on the server is
     * reported again.
     */
    public void removeFamilyFail(){
        Log.d(TAG, "removeFamilyFail... ");
        mLastRemoveFamilyId = -1;
    }

    /**
     * Passing the listener already held does nothing. Otherwise the old listener is removed from
     * the current home, the new one is kept, and it is registered on the home if one exists.
     */
    public void registerHomeStatusListener(ITuyaHomeStatusListener listener){
        if(mTuyaHomeStatusListener != listener) {
            if (mTuyaHomeStatusListener != null) {
                if(mTuyaHome != null) {
                    mTuyaHome.unRegisterHomeStatusListener(mTuyaHomeStatusListener);
                }
            }
            this.mTuyaHomeStatusListener = listener;

            if(mTuyaHome != null) {
                mTuyaHome.registerHomeStatusListener(listener);
            }
        }
    }

    /**
     * Unregisters whatever listener is passed from the current home, but clears the held one only
     * when it is that same listener.
     */
    public void unregisterHomeStatusListener(ITuyaHomeStatusListener listener){
        if(mTuyaHome != null) {
            mTuyaHome.unRegisterHomeStatusListener(listener);
        }
        if(mTuyaHomeStatusListener == listener) {
            mTuyaHomeStatusListener = null;
        }
    }

    /**
     * Duplicates are ignored, so each observer is told once per notification.
     */
    public void registerObserver(FamilyManager.OnFamilyObserver onFamilyObserver) {
        if (!mOnFamilyObserverList.contains(onFamilyObserver)) {
            mOnFamilyObserverList.add(onFamilyObserver);
        }
    }

    public void unregisterObserver(FamilyManager.OnFamilyObserver onFamilyObserver) {
        if (mOnFamilyObserverList.contains(onFamilyObserver)) {
            mOnFamilyObserverList.remove(onFamilyObserver);
        }
    }

    /**
     * Tears down the change listener, the home instance, all observers and any pending reconnect
     * timer, and clears the singleton; the stored preferences stay as they are.
     */
    public void onDestroy() {
        TuyaHomeSdk.getHomeManagerInstance().unRegisterTuyaHomeChangeListener(mHomeChangeListener);
        destroyTuyaHome();

        mOnFamilyObserverList.clear();
        sFamilyManager = null;
        if(mTuyaHome != null){
            mTuyaHome.onDestroy();
        }

        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * 获取家庭列表
     */

    public void requestFamilyList() {
        // Observers are notified on both success and error; on error they get the previous cached
        // list and selection.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeanList) {
                updateHomeBeanList(homeBeanList);
                notifyObserverChanged();
            }

            @Override
            public void onError(String errorCode, String error) {
                notifyObserverChanged();
            }
        });
    }

    /**
     * Observers receive the cached list object itself, so later in-place refreshes show up in the
     * list they hold.
     */
    private void notifyObserverChanged() {
        for (FamilyManager.OnFamilyObserver observer : mOnFamilyObserverList) {
            observer.onFamilyChanged(mCurrentFamilyId, getCurFamilyName(),mHomeBeanList);
        }
    }

    public long getCurrentHomeId() {
        return mCurrentFamilyId;
    }

    /**
     * 登出相关
     */
    public void logout() {
        // Stores id 0 with an empty name; no event is sent and observers are not notified.
        mHomeBeanList.clear();
        destroyTuyaHome();
        updateCurrentInfo(0,"");
    }

    public String getCurFamilyName() {
        return mCurrentName;
    }

    /**
     * 根据家庭id在家庭列表中获取该家庭实体
     */
    private HomeBean foundHomeBeanFromCache(long familyId) {
        // Linear search returning the first entry with that id, or null when the list is empty or
        // has no match.
        HomeBean findBean = null;
        for (HomeBean bean : mHomeBeanList) {
            if (bean.getHomeId() == familyId) {
                findBean = bean;
                break;
            }
        }
        return findBean;
    }

    /**
     * Stores id 0, drops the home instance, then sends the shift event with id 0 and an empty
     * name; repeated calls send nothing until a home is selected again.
     */
    private void notifyNoneFamily() {
        if(!mNoneFamilyHasNotify){
            // 更新本地家庭存储
            updateCurrentInfo(NONE_FAMILY_ID,"");
            destroyTuyaHome();
            // 发送消息
            EventSender.sendFamilyShift(mCurrentFamilyId,mCurrentName);
            mNoneFamilyHasNotify = true;
        }
    }

    private void notifyFamilyEvent() {
        // Reset first so a later loss of all homes is reported again.
        mNoneFamilyHasNotify = false;
        EventSender.sendFamilyShift(mCurrentFamilyId,mCurrentName);
    }

    /**
     * 处理家庭列表 和 当前默认家庭
     */
    private void updateHomeBeanList(List<HomeBean> homeBeanList){
        // Replaces the cache in place, so observers that hold the list see the new entries.
        mHomeBeanList.clear();
        mHomeBeanList.addAll(homeBeanList);

        // Three outcomes. With stored id 7 and list ids [3, 5], home 3 becomes current. With an
        // empty list, the none-family path runs. With 7 present, only a name change is handled.
        HomeBean currentHomeBean = foundHomeBeanFromCache(mCurrentFamilyId);
        if(currentHomeBean == null) {
            if(mHomeBeanList.isEmpty()){
                // 家庭列表为空，没有可用家庭
                notifyNoneFamily();
            } else {
                // 默认家庭不存在，但有可用家庭,选择列表中第一个可用家庭作为默认家庭
                notifyFamilyChange(mHomeBeanList.get(0).getHomeId(),mHomeBeanList.get(0).getName());
            }
        } else {
            // A null server name becomes an empty string, so the comparison below cannot throw and
            // the stored name stays non-null.
            if (currentHomeBean.getName() == null)
                currentHomeBean.setName("");

            // E.g. stored "Home" and list name "My home": the new name is stored and a family
            // event sent, without rebuilding the home instance.
            if (!currentHomeBean.getName().equals(mCurrentName)) {
                // 当前家庭名称修改
                mCurrentName = currentHomeBean.getName();
                updateCurrentInfo(mCurrentFamilyId,mCurrentName);
                notifyFamilyEvent();
            }
        }
    }

    /**
     * Unregisters the held status listener before destroying the instance, but keeps the listener
     * itself so notifyFamilyChange can attach it to the next home.
     */
    private void destroyTuyaHome(){
        if(mTuyaHome != null) {
            if(mTuyaHomeStatusListener != null) {
                mTuyaHome.unRegisterHomeStatusListener(mTuyaHomeStatusListener);
            }
            mTuyaHome.onDestroy();
            mTuyaHome = null;
        }
    }

    /**
     * Order matters: the new id is stored first, the old instance is destroyed, and the new
     * instance is built from the id just stored. The family event is sent only after the new
     * home's details load; on error nothing is sent, yet the selection still holds the new id.
     */
    private void notifyFamilyChange(long id, String name) {
        // 更新本地家庭存储
        updateCurrentInfo(id,name);
        destroyTuyaHome();
        mTuyaHome = TuyaHomeSdk.newHomeInstance(getInstance().getCurrentHomeId());
        if(mTuyaHomeStatusListener != null) {
            mTuyaHome.registerHomeStatusListener(mTuyaHomeStatusListener);
        }
        mTuyaHome.getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                notifyFamilyEvent();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * The single place the selection is written; memory and preferences change together, so the
     * next constructor restores the same home.
     */
    private void updateCurrentInfo(long curId,String curName){
        mCurrentFamilyId = curId;
        mCurrentName = curName;

        PreferencesGlobalUtil.set(EXTRA_CURRENT_FAMILY_ID, mCurrentFamilyId);
        PreferencesGlobalUtil.set(EXTRA_CURRENT_FAMILY_NAME, mCurrentName);
        Log.d(TAG,"updateCurentInfo:"+mCurrentFamilyId+":"+ mCurrentName);
    }

    /**
     * 更新当前默认家庭
     */
    public void updateCurrentFamilyId(long id) {
        // Ignored when the id is already current or is not in the cached list, so the list must be
        // loaded first.
        if (id != mCurrentFamilyId) {
            HomeBean tempHomeBean = foundHomeBeanFromCache(id);
            if(tempHomeBean != null){
                notifyFamilyChange(id,tempHomeBean.getName());
            }
        }
    }

    /**
     * Passes only a cached success to the callback; a cache error is dropped and the callback is
     * not told.
     */
    private void getHomeDetailFromLocal(ITuyaHomeResultCallback callback){
        //todo 读取本地数据 性能是否可以优化，读取设备信息可以不需要，只需要读取家庭信息
        mTuyaHome.getHomeLocalCache(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                if(callback != null){
                    Log.d(TAG," getHomeLocalCache callback.onSuccess ...");
                    callback.onSuccess(homeBean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Forwards success only while the home instance still exists and holds a home bean, so a
     * result that arrives after the home was destroyed is dropped. The one-time load-over event
     * goes out before the callback; errors are forwarded as they come.
     */
    private void getHomeDetailFromCloud(final ITuyaHomeResultCallback callback){
        mTuyaHome.getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                if (mTuyaHome != null && mTuyaHome.getHomeBean() != null) {
                    if(callback != null) {
                        if (mNeedNotifyLoadOver) {
                            mNeedNotifyLoadOver = false;
                            notifyFamilyEvent();
                        }
                        if(callback != null) {
                            callback.onSuccess(homeBean);
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if(callback != null) {

                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * With no home instance, the list is requested instead and the callback is not invoked; with
     * id 0 nothing happens. When the local cache is requested, both the cache and the cloud may
     * call the callback.
     */
    public void getHomeDetail(final ITuyaHomeResultCallback callback, boolean needLoadLocalCache){
        Log.e(TAG, "getHomeDetail .. ..mCurrentFamilyId " + mCurrentFamilyId);

        if (mTuyaHome == null) {
            Log.e(TAG, "requestData .. FamilyManager is null wait..");
            requestFamilyList();
        } else if (mCurrentFamilyId != 0) {

           if(needLoadLocalCache) {
               getHomeDetailFromLocal(callback);
           }
           getHomeDetailFromCloud(callback);
        }
    }

    public ITuyaHome getTuyaHome(){
        return mTuyaHome;
    }

    /**
     * Server-side home changes lead back to requestFamilyList, which reconciles the selection;
     * shared device or group changes only send a device-list refresh event.
     */
    private ITuyaHomeChangeListener mHomeChangeListener = new ITuyaHomeChangeListener() {
        @Override
        public void onHomeAdded(long homeId) {
            requestFamilyList();
        }

        @Override
        public void onHomeRemoved(long homeId) {
            L.d(TAG,"onHomeRemoved: " + homeId + " mCurrentFamilyId " + mCurrentFamilyId + " mLastRemoveFamilyId " + mLastRemoveFamilyId);

            // Removals are ignored while no home is selected. The removed event is sent only when
            // the current home is removed and this app did not mark it.
            if(mCurrentFamilyId != 0) {
                if (mCurrentFamilyId == homeId && mLastRemoveFamilyId != homeId) {
                    EventSender.sendFamilyRemoved(mCurrentFamilyId, mCurrentName);
                }
                requestFamilyList();
            }
        }

        @Override
        public void onHomeInfoChanged(long homeId) {
            requestFamilyList();
        }

        @Override
        public void onSharedDeviceList(List<DeviceBean> deviceBeans) {
            EventSender.updateDeviceList();
        }

        @Override
        public void onSharedGroupList(List<GroupBean> groupBeans) {
            EventSender.updateDeviceList();
        }

        @Override
        public void onServerConnectSuccess() {
            // Debounces reconnects. The first one resubscribes at once and opens a 5 s window.
            // Further connects inside the window only set hasUpdate. At the end, one more
            // resubscribe runs if any arrived, and the timer is dropped so the next connect
            // starts over.
            if(mCountDownTimer == null) {
                mCountDownTimer = new CountDownTimerForUpdate() {
                    @Override
                    public void onFinish() {
                        if (hasUpdate) {
                            resubscribe();
                        }
                        mCountDownTimer = null;
                    }
                };
                mCountDownTimer.start();
                resubscribe();
            } else {
                mCountDownTimer.setHasUpdate(true);
            }
        }
    };

    /**
     * Runs 5000 ms with ticks every 2500 ms that do nothing, so only onFinish matters; hasUpdate
     * starts false for each new timer.
     */
    static abstract class CountDownTimerForUpdate extends CountDownTimer {
        boolean hasUpdate = false;

        public CountDownTimerForUpdate(){
            super(5000, 2500);
        }

        public void setHasUpdate(boolean hasUpdate){
            this.hasUpdate = hasUpdate;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

}
