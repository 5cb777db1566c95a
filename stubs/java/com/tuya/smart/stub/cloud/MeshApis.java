// Stand-in for the app's cloud API (see CloudServer): the Bluetooth meshes of homes and their nodes
// (jobs J89-J91, J95): a home's meshes come with its details; a node joins a mesh under a node id the
// cloud hands out (or one the phone picked), and becomes a device of the home; a node that is a mesh
// Wi-Fi gateway gets a pairing token (PairingApis) for that node instead and joins with it (J90).
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class MeshApis {

    static final String ERROR_MESH_NOT_EXIST = "MESH_NOT_EXIST";
    static final String ERROR_NO_NODE_ID = "NO_AVAILABLE_NODE_ID";
    static final String ERROR_NODE_ID_USED = "NODE_ID_USED";
    static final String ERROR_AUTH_KEY = "AUTH_KEY_INVALID";
    static final String ERROR_NODE_ID_UNKNOWN = "NODE_ID_UNKNOWN";
    static final String ERROR_GROUP_ID_USED = "GROUP_LOCAL_ID_USED";

    /** Node addresses 1..maxNode are the cloud's to hand out (tests make it run out). */
    public static volatile int maxNode = 254;

    public static class Mesh {
        public final String meshId;
        public final long gid;
        public volatile String name;
        /** the mesh name its nodes advertise and log in with, and its password */
        public final String code;
        public final String password;
        public final String localKey;
        /** node ids (two or more hex digits) given out or taken */
        public final Set<String> nodeIds = new CopyOnWriteArraySet<>();

        Mesh(String meshId, long gid, String name, String code, String password, String localKey) {
            this.meshId = meshId;
            this.gid = gid;
            this.name = name;
            this.code = code;
            this.password = password;
            this.localKey = localKey;
        }
    }

    private static final Map<HomeCloud, MeshApis> MESHES = new WeakHashMap<>();

    private final HomeCloud cloud;
    private final Map<String, Mesh> meshes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** device authorizations handed out: uuid -> auth key */
    private final Map<String, String> authKeys = new ConcurrentHashMap<>();

    private MeshApis(HomeCloud cloud) {
        this.cloud = cloud;
    }

    public static MeshApis of(CloudServer server) {
        return of(HomeCloud.of(server));
    }

    static MeshApis of(HomeCloud cloud) {
        synchronized (MESHES) {
            return MESHES.get(cloud);
        }
    }

    /**
     * A new mesh of the home, with its own advertised name and password.
     */
    public Mesh createMesh(long gid, String name) {
        String meshId = "mesh" + cloud.nextId();
        Mesh mesh = new Mesh(meshId, gid, name, String.format("ty%06d", random.nextInt(1000000)),
                String.format("%08d", random.nextInt(100000000)), String.format("%016x", random.nextLong()));
        meshes.put(meshId, mesh);
        return mesh;
    }

    public Mesh mesh(String meshId) {
        return meshes.get(meshId);
    }

    /** A node already in the mesh (a device of the home under the node id). */
    public HomeCloud.Dev addNode(String meshId, String nodeId, String devId, String name, String productId) {
        Mesh mesh = meshes.get(meshId);
        mesh.nodeIds.add(nodeId);
        HomeCloud.Dev dev = cloud.addDevice(mesh.gid, devId, name, productId);
        DeviceCloud.DevState state = DeviceCloud.of(cloud).state(devId);
        state.meshId = meshId;
        state.nodeId = nodeId;
        return dev;
    }

    /** A group of the mesh under its local id and vendor, holding the nodes devIds (a group its nodes already know). */
    public DeviceCloud.Group addGroup(String meshId, String localId, String pcc, String name, String... devIds) {
        Mesh mesh = meshes.get(meshId);
        DeviceCloud.Group group = new DeviceCloud.Group(cloud.nextId(), mesh.gid, null, name);
        group.meshId = meshId;
        group.localId = localId;
        group.category = pcc;
        group.devIds.addAll(java.util.Arrays.asList(devIds));
        DeviceCloud.of(cloud).groups.put(group.id, group);
        return group;
    }

    private static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONArray meshesJson(HomeCloud cloud, long gid) {
        JSONArray list = new JSONArray();
        MeshApis apis = of(cloud);
        if (apis != null) {
            for (Mesh mesh : apis.meshes.values()) {
                if (mesh.gid == gid) {
                    JSONObject json = new JSONObject();
                    json.put("meshId", mesh.meshId);
                    json.put("name", mesh.name);
                    json.put("code", mesh.code);
                    json.put("password", mesh.password);
                    json.put("localKey", mesh.localKey);
                    list.add(json);
                }
            }
        }
        return list;
    }

    private Mesh memberMesh(ApiRequest request) throws ApiException {
        Mesh mesh = meshes.get(request.requireString("meshId"));
        if (mesh == null || cloud.memberOf(mesh.gid, request.getSession().uid) == null) {
            throw new ApiException(ERROR_MESH_NOT_EXIST, "no mesh " + request.getPostData().getString("meshId"));
        }
        return mesh;
    }

    static void register(CloudServer server, final HomeCloud cloud) {
        final MeshApis apis = new MeshApis(cloud);
        synchronized (MESHES) {
            MESHES.put(cloud, apis);
        }

        // a new mesh of a home the caller is a member of
        server.register("tuya.m.mesh.create", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                long gid = request.getPostData().getLongValue("gid");
                if (cloud.memberOf(gid, request.getSession().uid) == null) {
                    throw new ApiException(HomeApis.ERROR_HOME_NOT_EXIST, "no home " + gid);
                }
                Mesh mesh = apis.createMesh(gid, request.requireString("name"));
                for (Object json : meshesJson(cloud, gid)) {
                    if (mesh.meshId.equals(((JSONObject) json).getString("meshId"))) {
                        return json;
                    }
                }
                return null;
            }
        });

        // the lowest free node address of the mesh
        server.register("tuya.m.device.ble.mesh.node.alloc", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                Mesh mesh = apis.memberMesh(request);
                synchronized (mesh) {
                    for (int node = 1; node <= maxNode; node++) {
                        String nodeId = String.format("%02x", node);
                        if (!mesh.nodeIds.contains(nodeId)) {
                            mesh.nodeIds.add(nodeId);
                            return node;
                        }
                    }
                }
                throw new ApiException(ERROR_NO_NODE_ID, "mesh " + mesh.meshId + " is full");
            }
        });

        // an authorization for one device to join: it registers with the uuid and the auth key's md5
        server.register("tuya.m.device.auth.key.issue", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) {
                String uuid = String.format("%016x", apis.random.nextLong());
                String authKey = String.format("%032x", new java.math.BigInteger(128, apis.random));
                apis.authKeys.put(uuid, authKey);
                JSONObject json = new JSONObject();
                json.put("uuid", uuid);
                json.put("authKey", authKey);
                return json;
            }
        });

        // a pairing token for a node that joined the mesh and is also a Wi-Fi gateway, for the home's admin,
        // with the node's one-time authorization: the gateway that registers with it is that node
        server.register("tuya.m.device.mesh.token.create", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                Mesh mesh = apis.memberMesh(request);
                if (mesh.gid != request.getPostData().getLongValue("homeId")) {
                    throw new ApiException(ERROR_MESH_NOT_EXIST, "no mesh " + mesh.meshId + " in that home");
                }
                if (!cloud.memberOf(mesh.gid, request.getSession().uid).admin) {
                    throw new ApiException(HomeApis.ERROR_NOT_ADMIN, "only an admin of the home may add devices");
                }
                String nodeId = request.requireString("nodeId");
                if (!mesh.nodeIds.contains(nodeId)) {
                    throw new ApiException(ERROR_NODE_ID_UNKNOWN, "node " + nodeId + " was not given out");
                }
                String authKey = apis.authKeys.get(request.requireString("uuid"));
                if (authKey == null || !md5(authKey).equals(request.requireString("authKey"))) {
                    throw new ApiException(ERROR_AUTH_KEY, "no such device authorization");
                }
                apis.authKeys.remove(request.getPostData().getString("uuid"));
                JSONObject json = new JSONObject();
                json.put("token", PairingApis.of(cloud).issueMeshToken(mesh.gid, request.getSession().uid,
                        mesh.meshId, nodeId));
                json.put("expireTime", PairingApis.TOKEN_TTL_MILLIS / 1000);
                return json;
            }
        });

        // the app confirms the gateway it paired: its token is spent
        server.register("tuya.m.device.mesh.active.report", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                HomeCloud.Dev dev = cloud.findDev(request.requireString("devId"));
                if (dev == null || cloud.memberOf(dev.gid, request.getSession().uid) == null) {
                    throw new ApiException(BaseApis.ERROR_DEVICE_NOT_EXIST, "no such device of your homes");
                }
                PairingApis.of(cloud).spendTokenOf(dev.devId);
                return Boolean.TRUE;
            }
        });

        // a logged-in, renamed node joins the mesh as a device of the home, once, with an issued authorization
        server.register("tuya.m.mesh.sub.add", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                Mesh mesh = apis.memberMesh(request);
                String authKey = apis.authKeys.get(request.requireString("uuid"));
                if (authKey == null || !md5(authKey).equals(request.requireString("authKey"))) {
                    throw new ApiException(ERROR_AUTH_KEY, "no such device authorization");
                }
                apis.authKeys.remove(request.getPostData().getString("uuid"));
                String nodeId = request.requireString("nodeId");
                String productKey = request.requireString("productKey");
                for (HomeCloud.Dev dev : cloud.devices.values()) {
                    DeviceCloud.DevState state = DeviceCloud.of(cloud).state(dev.devId);
                    if (mesh.meshId.equals(state.meshId) && nodeId.equals(state.nodeId)) {
                        throw new ApiException(ERROR_NODE_ID_USED, "node " + nodeId + " is " + dev.devId);
                    }
                }
                if (DeviceCloud.of(cloud).products.get(productKey) == null) {
                    DeviceCloud.of(cloud).putProduct(productKey, "1", "bool", "2", "value");
                }
                String devId = "mesh" + cloud.nextId();
                HomeCloud.Dev dev = apis.addNode(mesh.meshId, nodeId, devId, "Mesh device " + nodeId, productKey);
                return DeviceCloud.of(cloud).deviceJson(dev);
            }
        });

        // a device of the mesh gets a new name (an admin of the mesh's home)
        server.register("tuya.m.mesh.sub.name.update", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                Mesh mesh = apis.memberMesh(request);
                HomeApis.adminHome(cloud, request, mesh.gid);
                HomeCloud.Dev dev = cloud.findDev(request.requireString("devId"));
                if (dev == null || !mesh.meshId.equals(DeviceCloud.of(cloud).state(dev.devId).meshId)) {
                    throw new ApiException(BaseApis.ERROR_DEVICE_NOT_EXIST, "no such device of the mesh");
                }
                String name = request.getPostData().getString("name");
                if (name == null || name.trim().isEmpty()) {
                    throw new ApiException(HomeApis.ERROR_NAME_EMPTY, "device name is empty");
                }
                dev.name = name.trim();
                return Boolean.TRUE;
            }
        });

        // a group of the mesh under a local id (group address 8001..8008) no other group of the mesh holds; its
        // devices come with tuya.m.group.device.add; the answer is the group's id
        server.register("tuya.m.mesh.group.add", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                Mesh mesh = apis.memberMesh(request);
                HomeApis.adminHome(cloud, request, mesh.gid);
                String name = request.getPostData().getString("name");
                if (name == null || name.trim().isEmpty()) {
                    throw new ApiException(HomeApis.ERROR_NAME_EMPTY, "group name is empty");
                }
                String localId = request.requireString("localId");
                if (!localId.matches("800[1-8]")) {
                    throw new ApiException(CloudServer.ERROR_PARAM, "no group address " + localId);
                }
                DeviceCloud devices = DeviceCloud.of(cloud);
                synchronized (mesh) {
                    for (DeviceCloud.Group group : devices.groups.values()) {
                        if (mesh.meshId.equals(group.meshId) && localId.equals(group.localId)) {
                            throw new ApiException(ERROR_GROUP_ID_USED, "group address " + localId + " is " + group.id);
                        }
                    }
                    DeviceCloud.Group group = new DeviceCloud.Group(cloud.nextId(), mesh.gid, null, name.trim());
                    group.meshId = mesh.meshId;
                    group.localId = localId;
                    group.category = request.requireString("pcc");
                    devices.groups.put(group.id, group);
                    return group.id;
                }
            }
        });
    }
}
