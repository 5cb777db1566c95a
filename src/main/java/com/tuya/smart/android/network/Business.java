/*
 * Runs cloud API calls. request builds the common query from TuyaApiParams, signs a copy that also
 * holds postData through ApiSignManager, and posts the form asynchronously on one shared
 * OkHttpClient. handleResponse parses the reply envelope, and a Parser turns its result field into
 * the caller's type. deliver then posts success or failure to the main thread. Each instance
 * tracks its unanswered Calls in a synchronized set so cancelAll and onDestroy can cancel them,
 * and the destroyed flag drops callbacks that are still queued.
 */
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.common.ApiSignManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 云端接口调用的基类：按 ApiSignManager 签名后用 okhttp 异步发到 TuyaSmartNetWork 的接口地址，
 * 应答的 result 用 fastjson 解析成调用方给的类型，回调都在主线程
 */
public class Business {
    private static final String TAG = "Business";

    /**
     * Error code of the locally built response when no API URL is set or the HTTP call fails.
     */
    public static final String ERROR_NETWORK = "NETWORK_ERROR";

    /**
     * Error code used when the reply is not a JSON envelope or its result cannot be converted to
     * the requested type.
     */
    public static final String ERROR_PARSE = "PARSE_ERROR";

    /**
     * One client shared by every instance, so connections and threads are pooled. Connecting waits
     * up to 15 seconds and reads up to 30 seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Main-looper handler that deliver posts to, so listener callbacks always run on the UI
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Calls sent by this instance and not yet answered. It is guarded by locking on the set
     * itself, because okhttp callbacks remove entries from worker threads.
     */
    private final Set<Call> calls = new HashSet<>();

    /**
     * volatile because it is set on the caller's thread and read on okhttp and main threads.
     */
    private volatile boolean destroyed;

    /**
     * 请求结果回调，在主线程调用
     */
    public interface ResultListener<T> {
        /**
         * deliver always passes a null bizResult for failures.
         */
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    /**
     * 把 result 转成目标类型
     */
    private interface Parser<T> {
        /**
         * Receives the envelope's raw result, which may be a fastjson JSONObject, a JSONArray, a
         * plain value or null. A RuntimeException thrown here turns into an ERROR_PARSE failure.
         */
        T parse(Object result);
    }

    /**
     * 只发送，不关心结果
     */
    protected void asyncRequest(TuyaApiParams params) {
        // With no parser and no listener, deliver returns at once, but the call is still tracked
        // and can be cancelled.
        request(params, null, null);
    }

    /**
     * result 以 JSONObject 返回
     */
    protected void asyncRequest(TuyaApiParams params, ResultListener<JSONObject> listener) {
        asyncRequest(params, JSONObject.class, null, listener);
    }

    protected <T> void asyncRequest(TuyaApiParams params, Class<T> clazz, ResultListener<T> listener) {
        asyncRequest(params, clazz, null, listener);
    }

    /**
     * key 不为空时只解析 result[key]，为空时解析整个 result
     */
    protected <T> void asyncRequest(TuyaApiParams params, final Class<T> clazz, final String key, ResultListener<T> listener) {
        request(params, new Parser<T>() {
            @Override
            public T parse(Object result) {
                Object value = result;
                if (!TextUtils.isEmpty(key)) {
                    // A result that is not an object, such as an array or null, gives null for the
                    // key instead of throwing. Example: result {"uid":"1"} with key "uid" casts
                    // only the string "1" to clazz.
                    value = result instanceof JSONObject ? ((JSONObject) result).get(key) : null;
                }
                // Converts a JSONObject to a bean and numbers or strings to the target type; a
                // missing key reaches onSuccess as null.
                return TypeUtils.cast(value, clazz, ParserConfig.getGlobalInstance());
            }
        }, listener);
    }

    /**
     * result 是 JSON 数组，每项解析成 clazz
     */
    protected <T> void asyncArrayList(TuyaApiParams params, final Class<T> clazz, ResultListener<ArrayList<T>> listener) {
        request(params, new Parser<ArrayList<T>>() {
            @Override
            public ArrayList<T> parse(Object result) {
                if (result == null) {
                    // A null result gives onSuccess a null list, not an empty one.
                    return null;
                }
                // A result that is not already a JSONArray is re-serialised and parsed as an
                // array. If it is an object, parseArray throws and the call fails with
                // ERROR_PARSE.
                JSONArray array = result instanceof JSONArray ? (JSONArray) result : JSON.parseArray(JSON.toJSONString(result));
                // Wrapped in a new ArrayList because toJavaList is typed only as List.
                return new ArrayList<>(array.toJavaList(clazz));
            }
        }, listener);
    }

    protected void asyncRequestBoolean(TuyaApiParams params, ResultListener<Boolean> listener) {
        asyncRequest(params, Boolean.class, null, listener);
    }

    /**
     * 取消还没返回的请求，它们的回调不再调用
     */
    public void cancelAll() {
        // Holding the lock while cancelling keeps request from adding and callbacks from removing
        // during the loop.
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }

    public void onDestroy() {
        // The flag is set before cancelling, so the failures the cancels trigger are not
        // delivered.
        destroyed = true;
        cancelAll();
    }

    private <T> void request(final TuyaApiParams params, final Parser<T> parser, final ResultListener<T> listener) {
        final String apiName = params.getApiName();
        String host = TuyaSmartNetWork.getServiceHostUrl();
        // Without a host nothing is sent; the listener gets an ERROR_NETWORK failure, posted to
        // the main thread like any other.
        if (TextUtils.isEmpty(host)) {
            L.e(TAG, "no api url, set system property " + TuyaSmartNetWork.API_URL_PROPERTY);
            deliver(new BusinessResponse(false, ERROR_NETWORK, "no api url", null, 0), null, apiName, false, listener);
            return;
        }
        // Builds a fresh map that later gains sign and becomes the URL query; postData never
        // enters it and travels only in the form body.
        Map<String, String> query = buildParams(params);
        String postData = params.getPostDataJson();
        // ConcurrentHashMap rejects null values, so apiName and apiVersion must be non-null or
        // this copy throws NullPointerException.
        ConcurrentHashMap<String, String> toSign = new ConcurrentHashMap<>(query);
        if (postData != null) {
            toSign.put("postData", postData);
        }
        // generateSignature 会把 postData 换成摘要，所以签的是副本
        query.put("sign", ApiSignManager.sign(toSign, params));
        String url = ApiSignManager.buildUrl(false, host, query);
        // Stays an empty form when there is no postData, since an okhttp POST still needs a body.
        FormBody.Builder body = new FormBody.Builder();
        if (postData != null) {
            body.add("postData", postData);
        }
        L.d(TAG, "request " + apiName + " v" + params.getApiVersion());
        final Call call = CLIENT.newCall(new Request.Builder().url(url).post(body.build()).build());
        // The call is tracked before enqueue, so a cancelAll on another thread can reach it while
        // it is in flight.
        synchronized (calls) {
            calls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Both callbacks remove first, so the set only ever holds calls still waiting.
                remove(c);
                L.e(TAG, apiName + " failed: " + e.getMessage());
                deliver(new BusinessResponse(false, ERROR_NETWORK, e.getMessage(), null, 0), null, apiName, false, listener);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                remove(c);
                // The body is read in full and the response closed before parsing, still on
                // okhttp's worker thread. The HTTP status is not checked, and a missing body
                // becomes an empty string that ends as ERROR_PARSE.
                String text = response.body() != null ? response.body().string() : "";
                response.close();
                handleResponse(text, parser, apiName, listener);
            }
        });
    }

    private <T> void handleResponse(String text, Parser<T> parser, String apiName, ResultListener<T> listener) {
        BusinessResponse bizResponse;
        JSONObject envelope;
        try {
            // Non-JSON text, or a parse that yields no object and so fails on the next line, is
            // caught below as ERROR_PARSE with the exception message.
            envelope = JSON.parseObject(text);
            // result is kept as JSON text in the response, apart from the raw value handed to the
            // parser. A missing t reads as 0.
            bizResponse = new BusinessResponse(envelope.getBoolean("success"), envelope.getString("errorCode"),
                    envelope.getString("errorMsg"), envelope.getString("result"), envelope.getLongValue("t"));
        } catch (RuntimeException e) {
            L.e(TAG, apiName + " bad response: " + text);
            deliver(new BusinessResponse(false, ERROR_PARSE, e.getMessage(), null, 0), null, apiName, false, listener);
            return;
        }
        // A missing or null success counts as failure, because only Boolean.TRUE passes. The
        // server's own response, with its errorCode and errorMsg, goes to onFailure.
        if (!Boolean.TRUE.equals(bizResponse.getSuccess())) {
            L.d(TAG, apiName + " error: " + bizResponse.getErrorCode() + " " + bizResponse.getErrorMsg());
            deliver(bizResponse, null, apiName, false, listener);
            return;
        }
        T value = null;
        // The send-only overload has no parser, so value stays null.
        if (parser != null) {
            try {
                value = parser.parse(envelope.get("result"));
            } catch (RuntimeException e) {
                L.e(TAG, apiName + " parse result failed: " + e.getMessage());
                // The failure keeps the server's result text and time, so the caller can still see
                // what failed to convert.
                deliver(new BusinessResponse(false, ERROR_PARSE, e.getMessage(), bizResponse.getResult(), bizResponse.getT()),
                        null, apiName, false, listener);
                return;
            }
        }
        deliver(bizResponse, value, apiName, true, listener);
    }

    private <T> void deliver(final BusinessResponse bizResponse, final T value, final String apiName,
                             final boolean success, final ResultListener<T> listener) {
        // This check avoids posting at all. The second check inside run catches an onDestroy that
        // came while the post was queued.
        if (listener == null || destroyed) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (success) {
                    listener.onSuccess(bizResponse, value, apiName);
                } else {
                    listener.onFailure(bizResponse, value, apiName);
                }
            }
        });
    }

    private void remove(Call call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }

    /**
     * 参与签名的公共参数（不含 postData）
     */
    private static Map<String, String> buildParams(TuyaApiParams params) {
        // time is the server-adjusted seconds from TimeStampManager, not raw device time.
        Map<String, String> query = new HashMap<>();
        query.put("a", params.getApiName());
        query.put("v", params.getApiVersion());
        query.put("time", String.valueOf(TimeStampManager.instance().getCurrentTimeStamp()));
        query.put("os", "Android");
        query.put("lang", Locale.getDefault().getLanguage());
        // clientId is sent only when an appKey has been set.
        if (!TextUtils.isEmpty(TuyaSmartNetWork.mAppKey)) {
            query.put("clientId", TuyaSmartNetWork.mAppKey);
        }
        // sid is added only when the API needs a session and one is set. A required session that
        // is missing still sends the call, just without sid.
        if (params.isSessionRequire() && !TextUtils.isEmpty(params.getSession())) {
            query.put("sid", params.getSession());
        }
        return query;
    }
}
