package com.tuya.smart.bluemesh;

import com.tuya.smart.Screens;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.common.MeshConstants2;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.device.BleAir;
import com.tuya.smart.stub.device.MeshGatewayNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.tuya.smart.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

// J90: a factory-new mesh Wi-Fi gateway found by the mesh search joins the home's mesh, gets the Wi-Fi
// name, password and a pairing token over the mesh link (getTuyaBlueMeshConfig().newWifiActivator) and
// joins the cloud under that token, as that node of the home's mesh
@RunWith(RobolectricTestRunner.class)
public class MeshWifiGatewayTest {

    private MeshFixture fixture;
    private MeshGatewayNode gateway;

    @Before
    public void setUp() {
        fixture = new MeshFixture("gateway@example.com");
        gateway = new MeshGatewayNode(fixture.server, "DC:23:4D:00:02:01", "HomeWifi", "wifi-pass", "meshgw");
        BleAir.add(gateway);
        Screens.launch();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void gatewayJoinsTheMeshAndTheCloudWithTheTokenTheAppSent() throws Exception {
        List<String> results = pairGateway("HomeWifi", "wifi-pass");
        assertEquals(Arrays.asList("ok DC:23:4D:00:02:01 " + gateway.getDevId(), "finish"), results);
        assertEquals(fixture.mesh.code, gateway.getMeshName());
        DeviceCloud.DevState state = DeviceCloud.of(fixture.cloud).state(gateway.getDevId());
        assertEquals(fixture.mesh.meshId, state.meshId);
        assertEquals(String.format("%02x", gateway.getMeshAddress()), state.nodeId);
    }

    // the gateway can't join the Wi-Fi it was given: it says so over the mesh and stays off the cloud
    @Test
    public void gatewayRefusesAWifiItCannotJoin() throws Exception {
        List<String> results = pairGateway("HomeWifi", "wrong-pass");
        assertEquals(Arrays.asList("error DC:23:4D:00:02:01 wifi_config_refused", "finish"), results);
        assertNull(gateway.getDevId());
    }

    /** newWifiActivator for what the mesh search found, into the home's mesh, as the mesh pairing screen does. */
    private List<String> pairGateway(String ssid, String password) throws Exception {
        List<SearchDeviceBean> found = fixture.search(MeshConstants2.OUT_OF_MESH_NAME);
        final List<String> results = new ArrayList<>();
        TuyaHomeSdk.getTuyaBlueMeshConfig().newWifiActivator(new TuyaBlueMeshActivatorBuilder()
                .setWifiSsid(ssid).setWifiPassword(password).setSearchDeviceBeans(found).setVersion("2.2")
                .setBlueMeshBean(fixture.homeMesh())
                .setHomeId(fixture.homeId).setTimeOut(60)
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String mac, DeviceBean deviceBean) {
                        results.add("ok " + mac + " " + deviceBean.getDevId());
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
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return results.contains("finish");
            }
        });
        return results;
    }
}
