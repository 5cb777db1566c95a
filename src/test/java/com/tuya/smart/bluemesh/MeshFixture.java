/*
 * Builds the mesh scenario the mesh tests share, plus the steps they drive. The constructor does
 * the whole setup in order: TestCloud start, login, a home with one room, a mesh for that home in
 * MeshApis, the "meshbulb" product, and the home as the current family. node and factoryNode put
 * MeshNode peripherals in BleAir range. search and pair call the SDK's mesh searcher and activator
 * directly, while openBluetoothSearch and searchAndAdd reach the same flow through the screens.
 * stop clears the air and ends the test through TestCloud.
 */
package com.tuya.smart.bluemesh;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearchListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.SearchBuilder;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.bleconfig.activity.BLEScanActivity;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity;
import com.tuya.smart.common.BlueMeshSearcher;
import com.tuya.smart.common.MeshConstants2;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.stub.cloud.MeshApis;
import com.tuya.smart.stub.device.BleAir;
import com.tuya.smart.stub.device.BlePeripheral;
import com.tuya.smart.stub.device.MeshNode;
import com.tuya.smart.tuyaconfig.base.activity.DeviceAllTypeActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the mesh tests: a logged-in user whose home has a Bluetooth mesh in the cloud,
 * and the mesh nodes put in the phone's radio range.
 */
public final class MeshFixture {

    /**
     * Package-private and final, so the mesh tests read the server, cloud records, home id and
     * mesh directly.
     */
    final CloudServer server;
    final HomeCloud cloud;
    final long homeId;
    final MeshApis.Mesh mesh;

    MeshFixture(String email) {
        server = TestCloud.start();
        cloud = HomeCloud.of(server);
        // createHome needs a logged-in user, so the login comes first.
        TestCloud.logIn(server, email, "abc123");
        homeId = TestCloud.createHome("My Home", "Living room").getHomeId();
        // The mesh is added on the server after the home exists, so the app learns of it only when
        // it loads the home's details, which homeMesh waits for.
        mesh = MeshApis.of(server).createMesh(homeId, "My mesh");
        // mesh devices carry their vendor id (pcc) as category
        DeviceCloud.of(cloud).putProduct("meshbulb", "1", "bool", "2", "value").category = "1001";
        // Makes the new home current; openBluetoothSearch waits for the home under this id before
        // using the "+".
        FamilyManager.getInstance().updateCurrentFamilyId(homeId);
    }

    /** A node of the home's mesh (in the cloud as a device of the home), in range. */
    MeshNode node(String devId, int address) {
        // The address is written as two lowercase hex digits for the cloud node and two uppercase
        // ones as the last MAC byte. Address 10 gives node "0a" and MAC "DC:23:4D:00:00:0A". The
        // node gets the mesh's code and password, so it belongs to the home's mesh.
        MeshApis.of(server).addNode(mesh.meshId, String.format("%02x", address), devId, "Mesh bulb", "meshbulb");
        MeshNode node = new MeshNode(String.format("DC:23:4D:00:00:%02X", address), mesh.code, mesh.password,
                address, 0x1001, "meshbulb", "22");
        BleAir.add(node);
        return node;
    }

    /** A factory-new node in range: the mesh "out_of_mesh", password "123456", no node address. */
    MeshNode factoryNode(String mac) {
        // Address 0 and the out-of-mesh name mark the node as unpaired. Nothing is registered in
        // the cloud for it.
        MeshNode node = new MeshNode(mac, MeshConstants2.OUT_OF_MESH_NAME, "123456", 0, 0x1001, "meshbulb", "22");
        BleAir.add(node);
        return node;
    }

    /** The mesh search (BlueMeshSearcher) for devices advertising the mesh name, for five seconds. */
    List<SearchDeviceBean> search(String meshName) throws Exception {
        // found collects every device the searcher reports; finished is set only by
        // onSearchFinish.
        final List<SearchDeviceBean> found = new ArrayList<>();
        final boolean[] finished = new boolean[1];
        new BlueMeshSearcher(new SearchBuilder().setMeshName(meshName).setTimeOut(5000)
                .setTuyaBlueMeshSearchListener(new ITuyaBlueMeshSearchListener() {
                    @Override
                    public void onSearched(SearchDeviceBean deviceBean) {
                        found.add(deviceBean);
                    }

                    @Override
                    public void onSearchFinish() {
                        finished[0] = true;
                    }
                })).startSearch();
        TestCloud.await(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll advances the main looper by 1 s, so the 5 s search timeout runs out
                // after about five polls rather than in real time.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return finished[0];
            }
        });
        return found;
    }

    /**
     * getTuyaBlueMeshConfig().newActivator into the home's mesh (as the home detail gives it);
     * returns what the listener heard: "ok mac", "error mac code", then "finish".
     */
    List<String> pair(List<SearchDeviceBean> devices) throws Exception {
        // Waits first until the app has the home's mesh, which the activator is pointed at.
        BlueMeshBean homeMesh = homeMesh();
        final List<String> results = new ArrayList<>();
        // The results list keeps the listener's calls in order, so a test can check every "ok" or
        // "error" entry before "finish".
        TuyaHomeSdk.getTuyaBlueMeshConfig().newActivator(new TuyaBlueMeshActivatorBuilder()
                .setSearchDeviceBeans(devices).setBlueMeshBean(homeMesh).setVersion("2.2").setTimeOut(60)
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String mac, DeviceBean deviceBean) {
                        results.add("ok " + mac);
                    }

                    @Override
                    public void onError(String mac, String errorCode, String errorMsg) {
                        results.add("error " + mac + " " + errorCode);
                    }

                    @Override
                    public void onFinish() {
                        results.add("finish");
                    }
                })).startActivator();
        TestCloud.await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // small steps: the 60 s must not run out
                // The wait ends only on "finish", so an onError alone does not end it.
                return results.contains("finish");
            }
        });
        return results;
    }

    /**
     * As a user adds what the mesh search found: the Bluetooth search lists the devices in range (count
     * of them); the first one's "Add" opens mesh pairing ("meshConfig").
     */
    Activity searchAndAdd(Activity shell, final int count) throws Exception {
        Activity search = openBluetoothSearch(shell);
        // The list of devices the Bluetooth search found, read on every poll below.
        final RecyclerView list = (RecyclerView) search.findViewById(com.tuya.bleconfig.R.id.rv_ble_scan);
        TestCloud.await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // The list is measured and laid out on every poll so its child count reflects the
                // adapter's current items. The count must equal count exactly; any other number
                // keeps the wait going until the 30 s timeout.
                list.measure(0, 0);
                list.layout(0, 0, 1000, 2000);
                return list.getChildCount() == count;
            }
        });
        // Clicks "Add" on the first row. Screens.follow then returns the activity that click
        // started, which must be the mesh pairing page.
        list.getChildAt(0).findViewById(com.tuya.bleconfig.R.id.tv_ble_add).performClick();
        Activity pairing = Screens.follow(search);
        assertTrue(String.valueOf(pairing), pairing instanceof AddMeshDeviceActivity);
        return pairing;
    }

    /** The phone as the Bluetooth search wants it: Bluetooth LE on, location allowed and on. */
    static void phoneReadyToScan() {
        // Static and stateless, so a test can prepare the phone before or without a fixture. Both
        // location permissions are granted, together with the BLE feature and the GPS provider.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * The home tab's "+" opens the add-device page, whose mesh search header offers the factory-new mesh
     * devices it found; its "Add" opens the Bluetooth search ("bleScan").
     */
    public static Activity openBluetoothSearch(Activity shell) throws Exception {
        // the "+" works once the home tab has its home
        TestCloud.await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper();
                // Looks the home up under FamilyManager's current id, which the constructor set,
                // in the SDK's data cache.
                return TuyaHomeSdk.getDataInstance().getHomeBean(FamilyManager.getInstance().getCurrentHomeId()) != null;
            }
        });
        Toolbar toolbar = shell.findViewById(com.syteno.stencil.R.id.toolbar_top_view);
        // The "+" is the menu item's action view, so the click goes to that view and not to the
        // menu item.
        toolbar.getMenu().findItem(com.tuya.smart.homepage.R.id.action_add_device).getActionView().performClick();
        Activity types = Screens.follow(shell);
        assertTrue(types instanceof DeviceAllTypeActivity);
        // The header's text comes from the app's resources. The wait below passes only when a
        // showing dialog contains it.
        final String found = types.getString(R.string.ty_mesh_ble_discover_device);
        TestCloud.await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && Screens.texts(dialog.getWindow().getDecorView()).contains(found);
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted, so the activity it starts is there to follow.
        ShadowLooper.idleMainLooper();
        Activity search = Screens.follow(types);
        assertTrue(String.valueOf(search), search instanceof BLEScanActivity);
        return search;
    }

    /** The home's mesh, once the app has loaded the home's details. */
    BlueMeshBean homeMesh() throws Exception {
        TestCloud.await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper();
                // A fresh home instance on every poll, so the wait sees the details as soon as the
                // app has loaded them.
                HomeBean home = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
                return home != null && home.getMeshList() != null && !home.getMeshList().isEmpty();
            }
        });
        // Element 0 is the mesh the constructor created, the only one the home has.
        return TuyaHomeSdk.newHomeInstance(homeId).getHomeBean().getMeshList().get(0);
    }

    void stop() {
        // Removes every peripheral in range, including factory nodes the fixture never kept, so
        // nothing carries over into the next test's air.
        for (BlePeripheral peripheral : BleAir.inRange()) {
            BleAir.remove(peripheral);
        }
        TestCloud.stop(server);
    }
}
