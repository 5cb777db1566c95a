/*
 * Exposes a remote-control code service to JavaScript as a React Native native module. It covers
 * SDK setup, lookups of regions, carriers, brands, set-top boxes and remote ids, and fetching
 * code-library data. Each bridged method reads its inputs from a ReadableMap and calls the
 * matching KookongSDK method with an IRequestResult. The result handlers then turn the SDK result
 * into a WritableArray, a WritableMap or a fastjson string for successCallback, or into a
 * DataConverter map for errorCallback. The only shared state is the device id and context fixed at
 * construction, and initSDK uses them to set up the SDK before the other calls.
 */
package com.tuya.smart.panel.reactnative.kookong;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.kookong.app.data.BrandList;
import com.kookong.app.data.CountryList;
import com.kookong.app.data.IrData;
import com.kookong.app.data.IrDataList;
import com.kookong.app.data.RemoteList;
import com.kookong.app.data.SpList;
import com.kookong.app.data.StbList;
import com.kookong.sdk.bean.ManualMatchLineupData;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;

import java.util.Arrays;
import java.util.List;

import unnamed.DataConverter;

public class KookongSDKManager extends ReactContextBaseJavaModule {
    private static final String TAG = "KookongSDKManager";
    public static final String APP_KEY = "YOUR_KOOKONG_APP_KEY";
    public static final String irDeviceId = "1";
    /**
     * Fixed once by the constructor; initSDK is the only method here that reads it.
     */
    private final String mDevId;
    private final ReactApplicationContext mReactContext;

    /**
     * The device id is supplied by whoever registers the module, not by JavaScript, so one module
     * instance is bound to one device.
     */
    public KookongSDKManager(ReactApplicationContext reactContext, String devId) {
        super(reactContext);
        this.mDevId = devId;
        this.mReactContext = reactContext;
    }

    /**
     * React Native exposes the module to JavaScript under this returned name, so changing the
     * string breaks every JS caller.
     */
    @Override
    public String getName() {
        return "KookongSDKManager";
    }

    /**
     * The param map is not read; the SDK identifier comes from mDevId instead. Nothing reports the
     * outcome back to JavaScript, so a failed init is visible only as the boolean handed to L.d.
     */
    @ReactMethod
    public void initSDK(ReadableMap param) {
        String uuid = MD5Util.md5AsBase64(mDevId);
        // Passes the constant APP_KEY and the identifier derived from mDevId, together with the
        // application context held since construction.
        boolean init = KookongSDK.init(mReactContext, APP_KEY, uuid);
        L.d(TAG, "init: " + init);
    }

    /**
     * Expects a boolean under "debugMode". A missing or mistyped key throws inside the try and is
     * only printed, with no callback to report it.
     */
    @ReactMethod
    public void setDebug(ReadableMap param) {
        try {
            boolean debugMode = param.getBoolean("debugMode");
            KookongSDK.setDebugMode(debugMode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取国家列表
     */
    @ReactMethod
    public void getCountryList(ReadableMap param, final Callback successCallback, final Callback errorCallback) {
        // This is the only method here that checks its callbacks for null before invoking them; a
        // null callback simply drops that outcome.
        KookongSDK.getCountryList(new IRequestResult<CountryList>() {
            @Override
            public void onSuccess(String s, CountryList countryList) {
                if (successCallback != null) {
                    successCallback.invoke(DataConverter.toWritableMap(countryList));
                }
            }

            @Override
            public void onFail(Integer integer, String s) {
                if (errorCallback != null) {
                    // This failure path, like the two remote-id lookups, wraps the SDK message
                    // with toMessageMap, while every later lookup uses toErrorMap, so JavaScript
                    // receives two different error shapes.
                    errorCallback.invoke(DataConverter.toMessageMap(s));
                }
            }
        });
    }

    /**
     * 获取遥控器id列表
     *
     * @param param brandId, spId, areaId, deviceType
     */
    @ReactMethod
    public void getAllRemoteIds(ReadableMap param, final Callback successCallback, final Callback errorCallback) {
        // ReadableMap.getInt throws when a key is missing or is not a number. The catch below
        // turns that into an error callback, so all four keys are required.
        try {
            int brandId = param.getInt("brandId");
            int spId = param.getInt("spId");
            int areaId = param.getInt("areaId");
            int deviceType = param.getInt("deviceType");
            // The SDK takes deviceType first, in a different order from the keys read above;
            // swapping these ints would still compile but would query the wrong data.
            KookongSDK.getAllRemoteIds(deviceType, brandId, spId, areaId, new IRequestResult<RemoteList>() {
                @Override
                public void onSuccess(String s, RemoteList remoteList) {
                    List<Integer> remoteids = remoteList.rids;
                    // The string is built only for L.d; the callback receives the typed array
                    // below.
                    String res = Arrays.toString(remoteids.toArray());
                    L.d(TAG, res);
                    WritableArray writableArray = Arguments.createArray();
                    // Each id is copied in list order. For rids [101, 205], JavaScript receives
                    // the array [101, 205]. An empty list yields an empty array on the success
                    // path, not an error.
                    for (Integer remoteId : remoteids) {
                        writableArray.pushInt(remoteId);
                    }
                    successCallback.invoke(writableArray);
                }

                @Override
                public void onFail(Integer integer, String s) {
                    errorCallback.invoke(DataConverter.toMessageMap(s));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            errorCallback.invoke(DataConverter.toErrorMap(e.getMessage()));
        }
    }

    /**
     * 按国家代码获取遥控器id列表
     *
     * @param param brandId, countryCode, deviceType
     */
    @ReactMethod
    public void getGlobalRemoteList(ReadableMap param, final Callback successCallback, final Callback errorCallback) {
        try {
            int brandId = param.getInt("brandId");
            // Uses the country-code overload of getAllRemoteIds, which takes no spId or areaId.
            // The result is handled the same way as in getAllRemoteIds.
            String countryCode = param.getString("countryCode");
            int deviceType = param.getInt("deviceType");
            KookongSDK.getAllRemoteIds(deviceType, brandId, countryCode, new IRequestResult<RemoteList>() {
                @Override
                public void onSuccess(String s, RemoteList remoteList) {
                    List<Integer> remoteids = remoteList.rids;
                    String res = Arrays.toString(remoteids.toArray());
                    L.d(TAG, res);
                    WritableArray writableArray = Arguments.createArray();
                    for (Integer remoteId : remoteids) {
                        writableArray.pushInt(remoteId);
                    }
                    successCallback.invoke(writableArray);
                }

                @Override
                public void onFail(Integer integer, String s) {
                    errorCallback.invoke(DataConverter.toMessageMap(s));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            errorCallback.invoke(DataConverter.toErrorMap(e.getMessage()));
        }
    }


    /**
     * 根据省、市、区获取地区编号
     *
     * @param param province, city, area
     */
    @ReactMethod
    public void getAreaId(final ReadableMap param, final Callback successCallback, final Callback errorCallback) {
        try {
            String province = param.getString("province");
            String city = param.getString("city");
            String area = param.getString("area");
            // All three strings are required. ReadableMap.getString may return null for a key that
            // holds null, and that null is passed straight to the SDK.
            KookongSDK.getAreaId(province, city, area, new IRequestResult<Integer>() {
                @Override
                public void onSuccess(String s, Integer result) {
                    WritableMap writableMap = Arguments.createMap();
                    // putInt takes a primitive int, so a null result would throw
                    // NullPointerException while auto-unboxing.
                    writableMap.putInt("areaId", result);
                    successCallback.invoke(writableMap);
                }

                @Override
                public void onFail(Integer integer, String s) {
                    errorCallback.invoke(DataConverter.toErrorMap(s));

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            errorCallback.invoke(DataConverter.toErrorMap(e.getMessage()));
        }
    }

    /**
     * 根据 areaId 获取当地的网络运营商
     */
    @ReactMethod
    public void getOperaters(final ReadableMap param, final Callback successCallback, final Callback errorCallback) {
        try {
            // The areaId is usually the value that getAreaId returned earlier under the same key
            // name.
            int areaId = param.getInt("areaId");

            KookongSDK.getOperaters(areaId, new IRequestResult<SpList>() {
                @Override
                public void onSuccess(String s, SpList spList) {
                    List<SpList.Sp> sps = spList.spList;
                    // This loop only feeds L.d; the array sent to JavaScript is built in the
                    // second loop, one DataConverter map per entry.
                    for (int i = 0; i < sps.size(); i++) {
                        L.d(TAG, "The sp is " + sps.get(i).spName);
                    }
                    WritableArray writableArray = Arguments.createArray();
                    for (SpList.Sp sp : sps) {
                        writableArray.pushMap(DataConverter.toWritableMap(sp));
                    }
                    successCallback.invoke(writableArray);
                }

                @Override
                public void onFail(Integer integer, String s) {
                    errorCallback.invoke(DataConverter.toErrorMap(s));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            errorCallback.invoke(DataConverter.toErrorMap(e.getMessage()));
        }
    }

    /**
     * 获取机顶盒列表
     *
     * @param param           // iptvId
     * @param successCallback // 成功回调
     * @param errorCallback   // 错误回调
     */
    @ReactMethod
    public void getIPTV(final ReadableMap param, final Callback successCallback, final Callback errorCallback) {
        try {
            int iptvId = param.getInt("iptvId");
            KookongSDK.getIPTV(iptvId, new IRequestResult<StbList>() {
                @Override
                public void onSuccess(String s, StbList stbList) {
                    List<StbList.Stb> stbs = stbList.stbList;
                    // Unlike searchSTB, which returns an array of maps, this method returns the
                    // whole list as a single JSON string built by fastjson, so JavaScript must
                    // parse it.
                    successCallback.invoke(JSONObject.toJSONString(stbs));
                }

                @Override
                public void onFail(Integer integer, String s) {
                    errorCallback.invoke(DataConverter.toErrorMap(s));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            errorCallback.invoke(DataConverter.toErrorMap(e.getMessage()));
        }
    }

    /**
     * 机顶盒查询
     *
     * @param param           // areaId   地区编号, STBName 机顶盒名称
     * @param successCallback // 成功回调
     * @param errorCallback   // 错误回调
     */
    @ReactMethod
    public void searchSTB(final ReadableMap param, final Callback successCallback, final Callback errorCallback) {
        try {
            String STBName = param.getString("STBName");
            int areaId = param.getInt("areaId");

            // The SDK takes the name first and the area second, the reverse of the order in which
            // they are read above.
            KookongSDK.searchSTB(STBName, areaId, new IRequestResult<StbList>() {
                @Override
                public void onSuccess(String s, StbList stbList) {
                    List<StbList.Stb> stbs = stbList.stbList;
                    for (int i = 0; i < stbs.size(); i++) {
                        L.d(TAG, "The Stb is " + stbs.get(i).bname);
                    }
                    WritableArray writableArray = Arguments.createArray();
                    for (StbList.Stb sp : stbs) {
                        writableArray.pushMap(DataConverter.toWritableMap(sp));
                    }
                    successCallback.invoke(writableArray);
                }

                @Override
                public void onFail(Integer integer, String s) {
                    errorCallback.invoke(DataConverter.toErrorMap(s));

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            errorCallback.invoke(DataConverter.toErrorMap(e.getMessage()));
        }
    }

    /**
     * 线上查询品牌列表
     *
     * @param param           国家代码 设备类型
     */
    @ReactMethod
    public void getBrandListFromNet(ReadableMap param, final Callback successCallback, final Callback errorCallback) {
        try {
            String countryCode = param.getString("countryCode");
            int deviceType = param.getInt("deviceType");
            // The SDK call takes deviceType before countryCode.
            KookongSDK.getBrandListFromNet(deviceType, countryCode, new IRequestResult<BrandList>() {
                @Override
                public void onSuccess(String s, BrandList brandList) {
                    List<BrandList.Brand> brandlist = brandList.brandList;
                    int hotCount = brandList.hotCount;
                    // The text built here, one line of cname and ename per brand, goes only to
                    // L.d. The callback receives the brands as converted maps. A list of 2 brands
                    // gives a header plus 2 lines.
                    StringBuilder commonBrand = new StringBuilder("品牌列表：");
                    BrandList.Brand brand;
                    for (int i = 0; i < brandlist.size(); i++) {
                        brand = brandlist.get(i);
                        commonBrand.append("\n").append(brand.cname).append(" ").append(brand.ename);
                    }
                    L.d(TAG, commonBrand.toString());
                    WritableArray writableArray = Arguments.createArray();
                    for (BrandList.Brand brand1 : brandlist) {
                        writableArray.pushMap(DataConverter.toWritableMap(brand1));
                    }
                    successCallback.invoke(writableArray);
                }

                @Override
                public void onFail(Integer integer, String s) {
                    errorCallback.invoke(DataConverter.toErrorMap(s));

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            errorCallback.invoke(DataConverter.toErrorMap(e.getMessage()));
        }
    }

    /**
     * 查询码库
     *
     * @param param           遥控器id 设备类型
     * @param successCallback 查询成功回调
     * @param errorCallback   查询失败回调
     */
    @ReactMethod
    public void getIRDataById(ReadableMap param, final Callback successCallback, final Callback errorCallback) {
        try {
            int deviceType = param.getInt("deviceType");
            String rid = param.getString("rid");
            // The third argument is always true here, as it is in testIRDataById and
            // getNoStateIRDataById.
            KookongSDK.getIRDataById(rid, deviceType, true, new IRequestResult<IrDataList>() {
                @Override
                public void onSuccess(String s, IrDataList irDataList) {
                    List<IrData> irDatas = irDataList.getIrDataList();
                    // Only the first IrData is returned, as a fastjson string. With 3 entries,
                    // index 1 and index 2 are dropped. An empty list is reported as an error
                    // carrying the SDK's success message s.
                    if (irDatas.size() > 0) {
                        successCallback.invoke(JSONObject.toJSONString(irDatas.get(0)));
                    } else {
                        errorCallback.invoke(DataConverter.toErrorMap(s));
                    }
                }

                @Override
                public void onFail(Integer integer, String s) {
                    errorCallback.invoke(DataConverter.toErrorMap(s));

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            errorCallback.invoke(DataConverter.toErrorMap(e.getMessage()));
        }
    }

    /**
     * 测试码库
     *
     * @param param           遥控器id 设备类型
     * @param successCallback 查询成功回调
     * @param errorCallback   查询失败回调
     */
    @ReactMethod
    public void testIRDataById(ReadableMap param, final Callback successCallback, final Callback errorCallback) {
        try {
            int deviceType = param.getInt("deviceType");
            // This method reads the id from the key "rids", not "rid" as getIRDataById and
            // getNoStateIRDataById do, so JavaScript must send "rids" here.
            String rid = param.getString("rids");
            KookongSDK.testIRDataById(rid, deviceType, true, new IRequestResult<IrDataList>() {
                @Override
                public void onSuccess(String s, IrDataList irDataList) {
                    List<IrData> irDatas = irDataList.getIrDataList();
                    // Same selection as getIRDataById: the first entry goes out as a JSON string,
                    // and an empty list goes to errorCallback.
                    if (irDatas.size() > 0) {
                        successCallback.invoke(JSONObject.toJSONString(irDatas.get(0)));
                    } else {
                        errorCallback.invoke(DataConverter.toErrorMap(s));
                    }
                }

                @Override
                public void onFail(Integer integer, String s) {
                    errorCallback.invoke(DataConverter.toErrorMap(s));

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            errorCallback.invoke(DataConverter.toErrorMap(e.getMessage()));
        }
    }

    /**
     * Mirrors getIRDataById, reading "deviceType" and "rid", but calls getNoStateIRDataById. Only
     * the first IrData is returned as a JSON string, and an empty list is treated as failure.
     */
    @ReactMethod
    public void getNoStateIRDataById(ReadableMap param, final Callback successCallback, final Callback errorCallback) {
        try {
            int deviceType = param.getInt("deviceType");
            String rid = param.getString("rid");
            KookongSDK.getNoStateIRDataById(rid, deviceType, true, new IRequestResult<IrDataList>() {
                @Override
                public void onSuccess(String s, IrDataList irDataList) {
                    List<IrData> irDatas = irDataList.getIrDataList();
                    if (irDatas.size() > 0) {
                        successCallback.invoke(JSONObject.toJSONString(irDatas.get(0)));
                    } else {
                        errorCallback.invoke(DataConverter.toErrorMap(s));
                    }
                }

                @Override
                public void onFail(Integer integer, String s) {
                    errorCallback.invoke(DataConverter.toErrorMap(s));

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            errorCallback.invoke(DataConverter.toErrorMap(e.getMessage()));
        }
    }

    /**
     * 手动匹配频道列表
     *
     * @param param spid, mr, areaid
     */
    @ReactMethod
    public void manualMatchLineup(final ReadableMap param, final Callback successCallback, final Callback errorCallback) {
        try {
            // The keys here are lower-case "spid" and "areaid", unlike "spId" and "areaId" used by
            // getAllRemoteIds and getOperaters, so JavaScript callers must match the case exactly.
            int spid = param.getInt("spid");
            String mr = param.getString("mr");
            int areaid = param.getInt("areaid");

            // The SDK takes areaid first, then spid, then mr, which differs from the order in
            // which they are read above.
            KookongSDK.manualMatchLineup(areaid, spid, mr, new IRequestResult<ManualMatchLineupData>() {
                @Override
                public void onSuccess(String s, ManualMatchLineupData manualMatchLineupData) {
                    // The whole ManualMatchLineupData object is serialized by fastjson into one
                    // string, so JavaScript receives text and must parse it itself.
                    successCallback.invoke(JSONObject.toJSONString(manualMatchLineupData));
                }

                @Override
                public void onFail(Integer integer, String s) {
                    // This is the only failure handler in the module that passes the SDK's integer
                    // code to L.d; errorCallback still receives only the message s.
                    L.d(TAG, "integer: " + integer + " s: " + s);
                    errorCallback.invoke(DataConverter.toErrorMap(s));

                }
            });
        } catch (Exception e) {
            // Reached when a key is missing or mistyped, or when manualMatchLineup throws before
            // returning. JavaScript receives the exception message through toErrorMap.
            e.printStackTrace();

            L.d(TAG, "error");
            errorCallback.invoke(DataConverter.toErrorMap(e.getMessage()));
        }
    }

}
