/*
 * Stand-in for the Kookong IR remote SDK (com.hzy.tvmao / com.kookong.*), which no registry serves:
 * only the members the panel's Kookong modules call.
 * The remote code library lives in Kookong's cloud, which can't be reached from here: init keeps
 * the app key and uuid, and every lookup answers through onFail (code -1 before init, 404 after),
 * except IR data by remote id, which is read from a local library when the setting
 * "kookong.ir.dir" names one: a file per remote id holding "functionId=code" lines.
 */
package com.hzy.tvmao;

import android.content.Context;
import android.text.TextUtils;

import com.hzy.tvmao.interf.IRequestResult;
import com.kookong.app.data.BrandList;
import com.kookong.app.data.CountryList;
import com.kookong.app.data.IrData;
import com.kookong.app.data.IrDataList;
import com.kookong.app.data.RemoteList;
import com.kookong.app.data.SpList;
import com.kookong.app.data.StbList;
import com.kookong.sdk.bean.ManualMatchLineupData;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class KookongSDK {

    private static String appKey;
    private static String uuid;
    private static boolean debug;

    public static boolean init(Context context, String key, String deviceUuid) {
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(deviceUuid)) {
            return false;
        }
        appKey = key;
        uuid = deviceUuid;
        return true;
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    private static <T> void unavailable(IRequestResult<T> result) {
        if (appKey == null) {
            result.onFail(-1, "KookongSDK not initialized");
        } else {
            result.onFail(404, "IR code library not reachable");
        }
    }

    public static void getCountryList(IRequestResult<CountryList> result) {
        unavailable(result);
    }

    public static void getAllRemoteIds(int deviceType, int brandId, int spId, int areaId, IRequestResult<RemoteList> result) {
        unavailable(result);
    }

    public static void getAllRemoteIds(int deviceType, int brandId, String countryCode, IRequestResult<RemoteList> result) {
        unavailable(result);
    }

    public static void getAreaId(String province, String city, String area, IRequestResult<Integer> result) {
        unavailable(result);
    }

    public static void getOperaters(int areaId, IRequestResult<SpList> result) {
        unavailable(result);
    }

    public static void getIPTV(int iptvId, IRequestResult<StbList> result) {
        unavailable(result);
    }

    public static void searchSTB(String name, int areaId, IRequestResult<StbList> result) {
        unavailable(result);
    }

    public static void getBrandListFromNet(int deviceType, String countryCode, IRequestResult<BrandList> result) {
        unavailable(result);
    }

    /** the remote's IR codes from the local library, or onFail when there is none */
    private static void irData(String rid, int deviceType, IRequestResult<IrDataList> result) {
        String dir = System.getProperty("kookong.ir.dir");
        File file = dir == null || appKey == null || !rid.matches("\\d+") ? null : new File(dir, rid);
        if (file == null || !file.isFile()) {
            unavailable(result);
            return;
        }
        IrData data = new IrData();
        data.rid = Integer.parseInt(rid);
        data.type = deviceType;
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    data.keys.put(Integer.parseInt(line.substring(0, eq).trim()), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException | NumberFormatException e) {
            result.onFail(500, "IR code library unreadable: " + e.getMessage());
            return;
        }
        IrDataList list = new IrDataList();
        list.getIrDataList().add(data);
        result.onSuccess("ok", list);
    }

    public static void getIRDataById(String rid, int deviceType, boolean zip, IRequestResult<IrDataList> result) {
        irData(rid, deviceType, result);
    }

    public static void testIRDataById(String rid, int deviceType, boolean zip, IRequestResult<IrDataList> result) {
        irData(rid, deviceType, result);
    }

    public static void getNoStateIRDataById(String rid, int deviceType, boolean zip, IRequestResult<IrDataList> result) {
        unavailable(result);
    }

    public static void manualMatchLineup(int areaId, int spId, String mr, IRequestResult<ManualMatchLineupData> result) {
        unavailable(result);
    }
}
