// Stand-in for the app's cloud API (see CloudServer): the app's published versions, for the update
// check of the About page (job J103).
package com.tuya.smart.stub.cloud;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the latest published version of the app (name, download address, notes) and tells a
 * client of an older version about it.
 */
public final class AppVersionApis {

    private static final Map<CloudServer, AppVersionApis> APIS = new WeakHashMap<>();

    private volatile String version;
    private volatile String url;
    private volatile String desc;

    private AppVersionApis() {
    }

    public static AppVersionApis of(CloudServer server) {
        synchronized (APIS) {
            return APIS.get(server);
        }
    }

    /** A new version of the app that clients may download from url. */
    public void publish(String version, String url, String desc) {
        this.url = url;
        this.desc = desc;
        this.version = version;
    }

    static void register(CloudServer server) {
        final AppVersionApis apis = new AppVersionApis();
        synchronized (APIS) {
            APIS.put(server, apis);
        }
        // the newer version for a client of "version", null when it runs the latest
        server.register("tuya.m.app.version.check", "1.0", false, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String current = request.requireString("version");
                String latest = apis.version;
                if (latest == null || compare(latest, current) <= 0) {
                    return null;
                }
                JSONObject result = new JSONObject();
                result.put("version", latest);
                result.put("url", apis.url);
                result.put("desc", apis.desc);
                return result;
            }
        });
    }

    /** Compares dotted version names part by part as numbers ("1.10" is newer than "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("[^0-9].*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
