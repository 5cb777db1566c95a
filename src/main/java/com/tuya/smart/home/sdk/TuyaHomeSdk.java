/*
 * A static facade of the home SDK: each getter hands out an implementation behind a public
 * interface. There are three kinds of handle. Singletons owned by other classes cover user, data,
 * scenes, activator, push, mesh client and config, and the mesh plugin. Lazy singletons cached in
 * this class's fields under the class lock cover the home manager, member and device share. New
 * objects per call or per id cover home, room, device, group, OTA, gateway, mesh device and group,
 * and camera. newHomeInstance also binds each new home to its id in HomeSessionManager, and the
 * listener defaults of ITuyaHome rely on that binding.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.camera.api.ITuyaHomeCamera;
import com.tuya.smart.common.TuyaHomeCameraImpl;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshClient;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshConfig;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.common.HomeDataManager;
import com.tuya.smart.common.HomeListModel;
import com.tuya.smart.common.HomeModel;
import com.tuya.smart.common.HomeServicesProvider;
import com.tuya.smart.common.HomeSessionManager;
import com.tuya.smart.common.IHomeServicesPlugin;
import com.tuya.smart.common.MemberModel;
import com.tuya.smart.common.PushImpl;
import com.tuya.smart.common.SceneHandle;
import com.tuya.smart.common.SceneManager;
import com.tuya.smart.common.TuyaActivatorImpl;
import com.tuya.smart.common.MeshPlugin;
import com.tuya.smart.common.ServiceLocator;
import com.tuya.smart.common.TuyaBlueMeshClient;
import com.tuya.smart.common.TuyaBlueMeshConfig;
import com.tuya.smart.common.TuyaBlueMeshDevice;
import com.tuya.smart.common.TuyaBlueMeshGroup;
import com.tuya.smart.common.TuyaDeviceImpl;
import com.tuya.smart.common.TuyaGatewayImpl;
import com.tuya.smart.common.TuyaGroupImpl2;
import com.tuya.smart.common.TuyaOtaImpl;
import com.tuya.smart.common.TuyaRoom;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeActivator;
import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceShare;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeMember;
import com.tuya.smart.home.sdk.api.ITuyaHomeScene;
import com.tuya.smart.home.sdk.api.ITuyaHomeSceneManager;
import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.ITuyaPush;
import com.tuya.smart.sdk.api.ITuyaUser;

/**
 * 家庭版 SDK 的入口，每个方法交出 com.tuya.smart.common 里的实现
 */
public class TuyaHomeSdk {

    /**
     * Created on first use by the synchronized getters below and shared after that. Nothing in
     * this class resets them.
     */
    private static ITuyaHomeManager homeManager;
    private static ITuyaHomeMember member;
    private static IHomeServicesPlugin homeServices;

    /**
     * A private constructor, because only the static methods are meant to be used.
     */
    private TuyaHomeSdk() {
    }

    public static ITuyaUser getUserInstance() {
        return UserManager.getUser();
    }

    public static ITuyaHomeDataManager getDataInstance() {
        return HomeDataManager.getInstance();
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        // A new HomeModel on every call, so two calls for the same id give two objects.
        HomeModel home = new HomeModel(homeId);
        // Records homeId for this object, so that ITuyaHome's listener defaults can find it again
        // through getHomeId(this).
        HomeSessionManager.getInstance().bind(home, homeId);
        return home;
    }

    /**
     * synchronized makes the null check and the creation one step, so concurrent first calls still
     * share one HomeListModel. It takes the application from TuyaSdk at the first call.
     */
    public static synchronized ITuyaHomeManager getHomeManagerInstance() {
        if (homeManager == null) {
            homeManager = new HomeListModel(TuyaSdk.getApplication(), null);
        }
        return homeManager;
    }

    public static synchronized ITuyaHomeMember getMemberInstance() {
        if (member == null) {
            member = new MemberModel();
        }
        return member;
    }

    /**
     * Unlike a home, a new room object is not bound in HomeSessionManager.
     */
    public static ITuyaRoom newRoomInstance(long roomId) {
        return new TuyaRoom(roomId);
    }

    public static ITuyaHomeScene newSceneInstance(String sceneId) {
        return SceneHandle.getInstance(sceneId);
    }

    public static ITuyaHomeSceneManager getSceneManagerInstance() {
        return SceneManager.getInstance();
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new TuyaDeviceImpl(devId);
    }

    public static ITuyaGroup newGroupInstance(long groupId) {
        return new TuyaGroupImpl2(groupId);
    }

    /**
     * A new camera object on every call, not a cached one.
     */
    public static ITuyaHomeCamera getCameraInstance() {
        return new TuyaHomeCameraImpl();
    }

    public static ITuyaOta newOTAInstance(String devId) {
        return new TuyaOtaImpl(devId);
    }

    public static ITuyaGateway newGatewayInstance(String devId) {
        return new TuyaGatewayImpl(devId);
    }

    public static ITuyaHomeActivator getActivatorInstance() {
        return TuyaActivatorImpl.getInstance();
    }

    public static ITuyaPush getPushInstance() {
        return PushImpl.getInstance();
    }

    /**
     * The provider is cached, but each call asks it for the device-share object again.
     */
    public static synchronized ITuyaHomeDeviceShare getDeviceShareInstance() {
        if (homeServices == null) {
            homeServices = new HomeServicesProvider();
        }
        return homeServices.getDeviceShare();
    }

    public static ITuyaBlueMeshClient getTuyaBlueMeshClient() {
        return TuyaBlueMeshClient.getInstance();
    }

    public static ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return new TuyaBlueMeshDevice(meshId);
    }

    public static ITuyaBlueMeshGroup newBlueMeshGroupInstance(long groupId) {
        return new TuyaBlueMeshGroup(groupId);
    }

    public static ITuyaBlueMeshConfig getTuyaBlueMeshConfig() {
        return TuyaBlueMeshConfig.getInstance();
    }

    /**
     * mesh 插件：在线状态和数据点解析，ServiceLocator 里以 MeshPlugin 登记
     */
    public static MeshPlugin getMeshInstance() {
        return ServiceLocator.getService(MeshPlugin.class);
    }
}
