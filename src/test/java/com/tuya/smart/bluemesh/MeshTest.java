package com.tuya.smart.bluemesh;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.Screens;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.tuya.smart.common.MeshConstants2;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.stub.cloud.MeshApis;
import com.tuya.smart.stub.device.BleAir;
import com.tuya.smart.stub.device.MeshNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import unnamed.BleMeshHelper;

import static com.tuya.smart.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// J91: the home's Bluetooth mesh is connected from the app's start: the client finds a node of the
// home's mesh, logs in with the mesh's name and password, and the node's dps reach the device cache;
// J89 (its SDK part): a factory-new node found by the mesh search joins the home's mesh
@RunWith(RobolectricTestRunner.class)
public class MeshTest {

    private MeshFixture fixture;

    @Before
    public void setUp() {
        fixture = new MeshFixture("mesh@example.com");
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void homeMeshConnectsAndNodeReportsReachTheApp() throws Exception {
        final MeshNode bulb = fixture.node("bulb-1", 1);
        Screens.launch();
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return TuyaHomeSdk.getTuyaBlueMeshClient().getStatus() == MeshClientStatusEnum.CONNECTED;
            }
        });
        assertTrue(bulb.isLoggedIn());
        assertTrue(TuyaHomeSdk.getMeshInstance().getMeshManager().getMeshDeviceLocalStatus(fixture.mesh.meshId, "01"));

        bulb.setDp(1, true);
        bulb.setDp(2, 300);
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper();
                return Integer.valueOf(300).equals(TuyaHomeSdk.getDataInstance().getDeviceBean("bulb-1").getDps().get("2"));
            }
        });
        assertEquals(Boolean.TRUE, TuyaHomeSdk.getDataInstance().getDeviceBean("bulb-1").getDps().get("1"));

        // a dp the app sends over the mesh switches the bulb, whose report comes back
        final String[] sent = new String[1];
        TuyaHomeSdk.newBlueMeshDeviceInstance(fixture.mesh.meshId).publishDps("01", "1001", "{\"1\":false}", new IResultCallback() {
            public void onSuccess() {
                sent[0] = "ok";
            }

            public void onError(String code, String error) {
                sent[0] = code;
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper();
                return Boolean.FALSE.equals(TuyaHomeSdk.getDataInstance().getDeviceBean("bulb-1").getDps().get("1"));
            }
        });
        assertEquals("ok", sent[0]);
        assertEquals(Boolean.FALSE, bulb.getDp(1));
    }

    // J131: a node advertising the home's mesh name but holding another password refuses the login: the
    // client drops the connection and the node does not count as online
    @Test
    public void nodeWithOtherMeshPasswordRefusesTheLogin() throws Exception {
        fixture.node("bulb-1", 1);
        BleAir.remove(BleAir.find("DC:23:4D:00:00:01"));
        final MeshNode stranger = new MeshNode("DC:23:4D:00:00:09", fixture.mesh.code, "not-the-password", 1, 0x1001,
                "meshbulb", "22");
        BleAir.add(stranger);
        Screens.launch();
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return stranger.getLoginAttempts() > 0
                        && TuyaHomeSdk.getTuyaBlueMeshClient().getStatus() == MeshClientStatusEnum.DISCONNECTED;
            }
        });
        assertFalse(stranger.isLoggedIn());
        assertFalse(TuyaHomeSdk.getMeshInstance().getMeshManager().getMeshDeviceLocalStatus(fixture.mesh.meshId, "01"));
    }

    @Test
    public void factoryNewNodeJoinsTheHomesMesh() throws Exception {
        MeshNode fresh = fixture.factoryNode("DC:23:4D:00:01:07");
        Screens.launch();
        List<SearchDeviceBean> found = fixture.search(MeshConstants2.OUT_OF_MESH_NAME);
        assertEquals(1, found.size());

        final List<String> results = fixture.pair(found);
        assertEquals(Arrays.asList("ok DC:23:4D:00:01:07", "finish"), results);
        assertEquals(fixture.mesh.code, fresh.getMeshName());
        assertEquals(1, fresh.getMeshAddress());
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper();
                List<DeviceBean> nodes = TuyaHomeSdk.getDataInstance().getMeshDeviceList(fixture.mesh.meshId);
                return nodes.size() == 1 && "01".equals(nodes.get(0).getNodeId());
            }
        });
    }

    // the BLE pairing page's scan hands what it hears to the mesh module: a factory-new mesh device
    // is offered for mesh pairing, a node already in a mesh is not
    @Test
    public void bleScanOffersFactoryNewMeshDevicesOnly() {
        MeshNode fresh = fixture.factoryNode("DC:23:4D:00:01:09");
        MeshNode member = fixture.node("bulb-1", 1);
        Screens.launch();
        ScanDeviceBean offered = JSON.parseObject(BleMeshHelper.filterMeshScan(fresh.getScanRecord(), fresh.getName(),
                fresh.getAddress(), fresh.getRssi()), ScanDeviceBean.class);
        assertEquals("MeshProvider", offered.getProviderName());
        assertEquals("DC:23:4D:00:01:09", offered.getId());
        assertEquals("meshbulb", offered.getProductId());
        assertNull(BleMeshHelper.filterMeshScan(member.getScanRecord(), member.getName(), member.getAddress(),
                member.getRssi()));
    }

    // the cloud has no node address left: the phone picks a free one itself and the node joins under it
    @Test
    public void nodeJoinsUnderALocalAddressWhenTheCloudHasNoneLeft() throws Exception {
        MeshApis.maxNode = 0;
        try {
            MeshNode fresh = fixture.factoryNode("DC:23:4D:00:01:08");
            Screens.launch();
            List<String> results = fixture.pair(fixture.search(MeshConstants2.OUT_OF_MESH_NAME));
            assertEquals(Arrays.asList("ok DC:23:4D:00:01:08", "finish"), results);
            int address = fresh.getMeshAddress();
            assertTrue(address >= 1 && address <= 254);
            assertEquals(fixture.mesh.code, fresh.getMeshName());
        } finally {
            MeshApis.maxNode = 254;
        }
    }
}
