package com.tuya.smart.bluemesh;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.TestCloud;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.stub.cloud.MeshApis;
import com.tuya.smart.stub.device.BleAir;
import com.tuya.smart.stub.device.BlePeripheral;
import com.tuya.smart.stub.device.MeshNode;

/**
 * Test helper for the mesh tests: a logged-in user whose home has a Bluetooth mesh in the cloud,
 * and the mesh nodes put in the phone's radio range.
 */
final class MeshFixture {

    final CloudServer server;
    final HomeCloud cloud;
    final long homeId;
    final MeshApis.Mesh mesh;

    MeshFixture(String email) {
        server = TestCloud.start();
        cloud = HomeCloud.of(server);
        TestCloud.logIn(server, email, "abc123");
        homeId = TestCloud.createHome("My Home", "Living room").getHomeId();
        mesh = MeshApis.of(server).createMesh(homeId, "My mesh");
        FamilyManager.getInstance().updateCurrentFamilyId(homeId);
    }

    /** A node of the home's mesh (in the cloud as a device of the home), in range. */
    MeshNode node(String devId, int address) {
        MeshApis.of(server).addNode(mesh.meshId, String.format("%02x", address), devId, "Mesh bulb", "meshbulb");
        MeshNode node = new MeshNode(String.format("DC:23:4D:00:00:%02X", address), mesh.code, mesh.password,
                address, 0x1001, "meshbulb", "22");
        BleAir.add(node);
        return node;
    }

    void stop() {
        for (BlePeripheral peripheral : BleAir.inRange()) {
            BleAir.remove(peripheral);
        }
        server.stop();
    }
}
