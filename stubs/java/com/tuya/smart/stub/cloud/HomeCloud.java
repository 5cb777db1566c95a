// Stand-in for the app's cloud API (see CloudServer): the accounts, homes, rooms, members, devices
// and scenes that the SDK layer's APIs (AccountApis, HomeApis, SceneApis) work on, in memory.
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One per server: {@link #of(CloudServer)}. Tests read it to see what the app did (the last
 * verification code sent, a scene's effect on a device's dps).
 */
public class HomeCloud {

    /** How long a verification code stays valid. */
    static final long CODE_TTL_MILLIS = 5 * 60 * 1000;

    public static class Account {
        public final String uid;
        public final String countryCode;
        public final String account;
        volatile byte[] salt;
        volatile String passwordHash;
        public volatile String nickName;
        public volatile int tempUnit = 1;
        public volatile String timezoneId;

        Account(String uid, String countryCode, String account) {
            this.uid = uid;
            this.countryCode = countryCode;
            this.account = account;
            this.nickName = account;
        }

        boolean isEmail() {
            return account.contains("@");
        }
    }

    static class Code {
        final String code;
        final long expiresAt;

        Code(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    public static class Home {
        public final long gid;
        public final String ownerUid;
        public volatile String name;
        public volatile double lon;
        public volatile double lat;
        public volatile String geoName;
        public final List<Room> rooms = new CopyOnWriteArrayList<>();

        Home(long gid, String ownerUid) {
            this.gid = gid;
            this.ownerUid = ownerUid;
        }
    }

    public static class Room {
        public final long id;
        public final long gid;
        public volatile String name;
        public volatile int displayOrder;
        public final List<String> devIds = new CopyOnWriteArrayList<>();
        public final List<Long> groupIds = new CopyOnWriteArrayList<>();

        Room(long id, long gid, String name, int displayOrder) {
            this.id = id;
            this.gid = gid;
            this.name = name;
            this.displayOrder = displayOrder;
        }
    }

    public static class Member {
        public final long id;
        public final long gid;
        public final String account;
        public volatile String uid;
        public volatile String name;
        public volatile boolean admin;

        Member(long id, long gid, String account, String uid, String name, boolean admin) {
            this.id = id;
            this.gid = gid;
            this.account = account;
            this.uid = uid;
            this.name = name;
            this.admin = admin;
        }
    }

    public static class Dev {
        public final String devId;
        public final long gid;
        public volatile String name;
        public final String productId;
        public final Map<String, Object> dps = new ConcurrentHashMap<>();

        Dev(String devId, long gid, String name, String productId) {
            this.devId = devId;
            this.gid = gid;
            this.name = name;
            this.productId = productId;
        }
    }

    public static class Scene {
        public final String id;
        public final long gid;
        public volatile JSONObject rule;
        public volatile int order;
        public volatile int runs;

        Scene(String id, long gid, JSONObject rule, int order) {
            this.id = id;
            this.gid = gid;
            this.rule = rule;
            this.order = order;
        }
    }

    private static final Map<CloudServer, HomeCloud> CLOUDS = new WeakHashMap<>();

    final CloudStore store;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(1000);
    /** account (phone or email) -> account */
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, Code> codes = new ConcurrentHashMap<>();
    final Map<Long, Home> homes = new ConcurrentHashMap<>();
    final Map<Long, Member> members = new ConcurrentHashMap<>();
    final Map<String, Dev> devices = new ConcurrentHashMap<>();
    final Map<String, Scene> scenes = new ConcurrentHashMap<>();

    HomeCloud(CloudStore store) {
        this.store = store;
    }

    /**
     * Adds the account, home, room, member and scene APIs to the server.
     */
    public static void register(CloudServer server) {
        HomeCloud cloud = new HomeCloud(server.store());
        synchronized (CLOUDS) {
            CLOUDS.put(server, cloud);
        }
        AccountApis.register(server, cloud);
        HomeApis.register(server, cloud);
        FamilyApis.register(server, cloud);
        SceneApis.register(server, cloud);
        SceneEditApis.register(server, cloud);
        ShareApis.register(server, cloud);
        DeviceApis.register(server, cloud);
        DetailsApis.register(server, cloud);
        PairingApis.register(server, cloud);
        PersonalApis.register(server, cloud);
        MessageApis.register(server, cloud);
        FeedbackApis.register(server, cloud);
        WebApis.register(server, cloud);
        VoiceApis.register(server, cloud);
        TimerApis.register(server, cloud);
        BleApis.register(server, cloud);
        MeshApis.register(server, cloud);
        CameraApis.register(server, cloud);
        AppVersionApis.register(server);
    }

    public static HomeCloud of(CloudServer server) {
        synchronized (CLOUDS) {
            return CLOUDS.get(server);
        }
    }

    long nextId() {
        return ids.incrementAndGet();
    }

    // ---- accounts ----

    String issueCode(String account) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account, new Code(code, System.currentTimeMillis() + CODE_TTL_MILLIS));
        return code;
    }

    /**
     * The code last sent to an account (phone or email), as the user would read it.
     */
    /**
     * The account with this phone number or email, or null.
     */
    public Account findAccount(String account) {
        return accounts.get(account);
    }

    public String lastCode(String account) {
        Code code = codes.get(account);
        return code == null ? null : code.code;
    }

    boolean checkCode(String account, String code, boolean consume) {
        Code sent = codes.get(account);
        if (sent == null || sent.expiresAt < System.currentTimeMillis() || !sent.code.equals(code)) {
            return false;
        }
        if (consume) {
            codes.remove(account);
        }
        return true;
    }

    void setPassword(Account account, String password) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        account.salt = salt;
        account.passwordHash = hash(salt, password);
    }

    boolean checkPassword(Account account, String password) {
        return account.passwordHash != null && MessageDigest.isEqual(
                account.passwordHash.getBytes(StandardCharsets.UTF_8),
                hash(account.salt, password).getBytes(StandardCharsets.UTF_8));
    }

    private static String hash(byte[] salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            byte[] out = digest.digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    Account newAccount(String countryCode, String account) {
        Account created = new Account("ay" + nextId(), countryCode, account);
        accounts.put(account, created);
        // members invited by this account before it existed now belong to it
        for (Member member : members.values()) {
            if (member.uid == null && member.account.equals(account)) {
                member.uid = created.uid;
            }
        }
        return created;
    }

    Account accountOf(String uid) {
        for (Account account : accounts.values()) {
            if (account.uid.equals(uid)) {
                return account;
            }
        }
        return null;
    }

    // ---- homes ----

    Member memberOf(long gid, String uid) {
        for (Member member : members.values()) {
            if (member.gid == gid && uid.equals(member.uid)) {
                return member;
            }
        }
        return null;
    }

    List<Member> membersOf(long gid) {
        List<Member> list = new ArrayList<>();
        for (Member member : members.values()) {
            if (member.gid == gid) {
                list.add(member);
            }
        }
        return list;
    }

    Room findRoom(long roomId) {
        for (Home home : homes.values()) {
            for (Room room : home.rooms) {
                if (room.id == roomId) {
                    return room;
                }
            }
        }
        return null;
    }

    /**
     * A device bound to a home (what pairing does), owned by the home's owner.
     */
    public Dev addDevice(long gid, String devId, String name, String productId) {
        Home home = homes.get(gid);
        Dev dev = new Dev(devId, gid, name, productId);
        devices.put(devId, dev);
        store.putDevice(devId, productId, home.ownerUid);
        return dev;
    }

    public Dev findDev(String devId) {
        return devices.get(devId);
    }

    public Scene findScene(String id) {
        return scenes.get(id);
    }
}
