/*
 * Controls one home, chosen by the id given at construction. It reads and refreshes the home's
 * details, renames or deletes it, manages its rooms, finds rooms for devices and creates groups.
 * Network work goes to separate home, room and member business models and to a HomeDetailModel. On
 * success, several methods also update the shared TuyaHomeRelationCacheManager, RoomCacheManager
 * or HomeSyncManager around the call to the caller. Group operations go to a group model obtained
 * from a plugin service. onDestroy releases the session held for this home and then each helper.
 */
package com.tuya.smart.common;

import com.tuya.sdk.home.bean.RoomResponseBean;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.api.ITuyaGroupModel;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * Description : 家庭控制器，处理家庭的增、删、改、查等接口。
 */
public class HomeModel extends BaseModel implements HomeController, ITuyaHome {


    /**
     * Fixed for the life of this object. It scopes the home-level requests and cache lookups
     * below.
     */
    private final long homeId;
    private HomeBusinessModel homeBusiness;
    private RoomBusinessModel roomBusiness;
    private MemberBusinessModel memberBusiness;
    private HomeDetailModel homeDetailModel;
    /**
     * Stays null when ServiceLocator has no GroupPluginService registered; onDestroy checks for
     * that before releasing it.
     */
    private ITuyaGroupModel groupModel;


    public HomeModel(long homeId) {
        super(TuyaSdk.getApplication());
        this.homeId = homeId;
        this.homeBusiness = new HomeBusinessModel();
        this.roomBusiness = new RoomBusinessModel();
        this.memberBusiness = new MemberBusinessModel();
        this.homeDetailModel = new HomeDetailModel(TuyaSdk.getApplication());
        // The group plugin is looked up only here, at construction time.
        GroupPluginService iTuyaGroupPlugin = ServiceLocator.getService(GroupPluginService.class);
        if (iTuyaGroupPlugin != null) {
            this.groupModel = iTuyaGroupPlugin.getGroupModel();
        }
    }

    @Override
    public void onDestroy() {
        // The session for this home is released before the helpers are destroyed.
        HomeSessionManager.getInstance().release(homeId);
        homeBusiness.onDestroy();
        roomBusiness.onDestroy();
        memberBusiness.onDestroy();
        homeDetailModel.onDestroy();
        if (this.groupModel != null) {
            this.groupModel.onDestroy();
        }
    }

    /**
     * 查询当前家庭
     *
     * @param callback
     */
    @Override
    public void queryHome(ITuyaHomeResultCallback callback) {
        // Resets the shared HomeSessionManager on every call, before asking HomeDetailModel for
        // this home's details.
        HomeSessionManager.getInstance().reset();
        homeDetailModel.queryHome(homeId, new HomeResultCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                if (callback != null) {
                    callback.onSuccess(homeBean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }


    /**
     * 更新home
     *
     * @param name    home name
     * @param lon     home longtitude
     * @param lat     home latitude
     * @param geoName geo information
     * @param callback
     */
    @Override
    public void updateHome(final String name, final double lon, final double lat, final String geoName, final IResultCallback callback) {
        homeBusiness.updateHome(homeId, name, lon, lat, geoName, new Business.ResultListener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse result, Boolean object, String tag) {
                // Once the server accepts the change, the cached HomeBean for this home is updated
                // in place. If none is cached, a new bean receives the values instead.
                HomeBean homeBean = TuyaHomeRelationCacheManager.getInstance().getHomeBean(homeId);
                if (homeBean == null) {
                    homeBean = new HomeBean();
                }
                homeBean.setName(name);

                // A coordinate of exactly 0 counts as not supplied. With lon 0 and lat 30.5, the
                // cached longitude is kept and only latitude changes. Name and geoName are always
                // overwritten.
                if (lon != 0) {
                    homeBean.setLon(lon);
                }
                if (lat != 0) {
                    homeBean.setLat(lat);
                }
                homeBean.setGeoName(geoName);
                if (callback != null) {
                    callback.onSuccess();
                }
                // HomeSyncManager gets the new name only after the caller has been notified.
                HomeSyncManager.updateHomeName(homeId, name);
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean object, String tag) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * 删除当前家庭
     *
     * @param callback
     */
    @Override
    public void removeHome(final IResultCallback callback) {
        homeBusiness.removeHome(homeId, new Business.ResultListener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse result, Boolean object, String tag) {
                // Local sync state for this home is cleared before the caller hears of success.
                HomeSyncManager.clearHome(homeId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean object, String tag) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }


    /**
     * 批量删除家庭
     *
     * @param homeIds
     * @param callback
     */
    @Override
    public void removeHomes(final List<Long> homeIds, final IResultCallback callback) {
        // Deletes the listed homes by their own ids, apart from this model's homeId. Unlike
        // removeHome, no local sync state is touched.
        homeBusiness.removeHomes(homeIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse result, Boolean object, String tag) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean object, String tag) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * 在当前家庭中创建一个房间
     *
     * @param roomName
     * @param callback
     */
    @Override
    public void addRoom(final String roomName, final ITuyaRoomResultCallback callback) {
        final RoomBean roomBean = new RoomBean();
        roomBean.setName(roomName);
        // The bean is built before the request so the given name can be returned together with the
        // server's values.
        roomBusiness.addRoom(roomBean, homeId, new Business.ResultListener<RoomResponseBean>() {
            @Override
            public void onSuccess(BusinessResponse result, RoomResponseBean object, String tag) {
                if (callback != null) {
                    // The server's id and display order complete the bean. Then it is added to
                    // this home in the relation cache and handed to the caller.
                    roomBean.setRoomId(object.getId());
                    roomBean.setDisplayOrder(object.getDisplayOrder());
                    TuyaHomeRelationCacheManager.getInstance().addRoomToHome(homeId, roomBean);
                    callback.onSuccess(roomBean);
                }
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, RoomResponseBean object, String tag) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * 删除房间
     *
     * @param roomId
     * @param callback
     */
    @Override
    public void removeRoom2(final long roomId, final IResultCallback callback) {
        roomBusiness.removeRoom(roomId, new Business.ResultListener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse result, Boolean object, String tag) {
                // The room leaves the relation cache, by id, only after the server confirms the
                // deletion.
                TuyaHomeRelationCacheManager.getInstance().removeRoom(roomId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean object, String tag) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * 房间排序
     *
     * @param roomIds
     * @param callback
     */
    @Override
    public void sortRooms(final List<Long> roomIds, final IResultCallback callback) {
        // Sends the ordered room ids through roomBusiness.deleteRooms. On success, it stores the
        // room list the server returns in RoomCacheManager before notifying the caller.
        roomBusiness.deleteRooms(roomIds, new Business.ResultListener<ArrayList<RoomResponseBean>>() {
            @Override
            public void onSuccess(BusinessResponse result, ArrayList<RoomResponseBean> object, String tag) {
                RoomCacheManager.getInstance().saveRooms(object);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<RoomResponseBean> object, String tag) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * 获取当前家庭中的房间列表
     *
     * @param callback
     */
    @Override
    public void getRoomList(final ITuyaGetRoomListCallback callback) {
        roomBusiness.getRoomList(homeId, new Business.ResultListener<ArrayList<RoomResponseBean>>() {
            @Override
            public void onSuccess(BusinessResponse result, ArrayList<RoomResponseBean> object, String tag) {
                if (callback != null) {
                    // ResponseConverter.convertRooms converts the raw room responses. This list
                    // comes from the server and does not read the relation cache.
                    callback.onSuccess(ResponseConverter.convertRooms(object));
                }
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<RoomResponseBean> object, String tag) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }


    /**
     * 通过设备列表，获取房间列表，只返回每个设备对应的房间，没有就跳过。
     *
     * @param devices
     * @return
     */
    @Override
    public List<RoomBean> getRoomsByDevices(List<DeviceBean> devices) {
        // Looks up each device's room in the relation cache for this home. Devices with no room
        // are skipped, so the result can be shorter than the input, and an empty device list gives
        // an empty result.
        List<RoomBean> rooms = new ArrayList<>();
        for (DeviceBean deviceBean : devices) {
            RoomBean roomBean = TuyaHomeRelationCacheManager.getInstance().getRoomBeanBydevice(homeId, deviceBean.getDevId());
            if (roomBean != null) {
                rooms.add(roomBean);
            }
        }

        // Passing the rooms through a HashSet drops those that compare equal, so two devices in
        // the same room give one entry. The result follows the set's iteration order, not the
        // order of the devices.
        HashSet<RoomBean> roomBeanHashSet = new HashSet<>(rooms);
        rooms.clear();
        rooms.addAll(roomBeanHashSet);

        return rooms;
    }


    /**
     * Returns the cached home for this id, or null when nothing is cached. No network request is
     * made.
     */
    public HomeBean getCurrentHome() {
        HomeBean homeBean = TuyaHomeRelationCacheManager.getInstance().getHomeBean(homeId);
        if (homeBean == null) {
            return null;
        }
        List<RoomBean> rooms = homeBean.getRooms();
        // Sorts the list returned by getRooms in place before the bean is returned.
        sortRoomList(rooms);
        return homeBean;
    }

    /**
     * Orders rooms by ascending display order, so orders 3, 1, 2 come out as 1, 2, 3.
     * Collections.sort is stable, so rooms with equal orders keep their relative positions.
     */
    private void sortRoomList(List<RoomBean> rooms) {
        Collections.sort(rooms, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareDisplayOrder((RoomBean) lhs, (RoomBean) rhs);
            }

            public int compareDisplayOrder(RoomBean lhs, RoomBean rhs) {
                return lhs.getDisplayOrder() - rhs.getDisplayOrder();
            }
        });
    }

    /**
     * 刷新家庭
     *
     * @param callback
     */
    public void refreshHome(final ITuyaHomeResultCallback callback) {
        // Unlike queryHome, this does not reset the session before asking HomeDetailModel to
        // refresh the home.
        homeDetailModel.refreshHome(homeId, new HomeResultCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                if (callback != null) {
                    callback.onSuccess(homeBean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 创建群组
     *
     * @param pid      产品id
     * @param name     群组名字
     * @param deviceId 设备ID列表
     * @param callback group information
     */
    public void createGroup(String pid, String name, List<String> deviceId, ITuyaResultCallback<Long> callback) {
        // Passes the call to the plugin's group model, with this home's id added ahead of the
        // caller's arguments.
        groupModel.createNewGroup(homeId, pid, name, deviceId, callback);
    }

    @Override
    public void getGroupDeviceList(String productId, ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        // Queries by product id within this home through the plugin's group model.
        groupModel.getGroupDeviceList(homeId, productId, callback);
    }
}
