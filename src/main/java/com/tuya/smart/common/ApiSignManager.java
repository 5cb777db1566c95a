/*
 * Builds request signatures and URLs for API calls. Parameter maps are filtered to a fixed key
 * set, sorted by key, joined as key=value pairs with "||", and combined with the app secret before
 * hashing or signing. sign picks between a plain MD5 scheme and a scheme signed through
 * SecuritySignature, depending on TuyaSmartNetWork.mSdk. Both schemes reduce the postData body to
 * a reordered MD5 digest via postDataDigest. buildUrl and computeParamsMd5 are separate helpers:
 * one puts parameters into a query string and the other hashes a whole map.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.SecuritySignature;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.StringUtils;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.TuyaSmartNetWork;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

public class ApiSignManager {
    private static final String TAG = "TuyaApiSignManager";

    // parameter keys that take part in the signature.
    private static final List<String> SIGN_KEYS = Arrays.asList(
            new String[]{
                    "a", "v", "lat",
                    "lon", "lang", "deviceId",
                    "imei", "imsi", "appVersion",
                    "ttid", "isH5", "h5Token",
                    "os", "clientId", "postData",
                    "time", "n4h5", "sid", "sp"
            });

    /**
     * Keys are sorted so the same map always yields the same string, and keys outside SIGN_KEYS or
     * with empty values are skipped. Example: {v=1.0, a=foo, extra=1} joins to "a=foo||v=1.0", and
     * then "a=foo||v=1.0||" plus the app secret is hashed.
     */
    public static String generateSignature(Map<String, String> params) {
        List<String> keys = new LinkedList<>(params.keySet());
        Collections.sort(keys);
        String paramString = "";

        for (String key : keys) {
            if (SIGN_KEYS.contains(key) && !TextUtils.isEmpty(params.get(key))) {
                if (key.equals("postData")) {
                    String data = params.get(key);
                    if (!TextUtils.isEmpty(data)) {
                        L.d(TAG, "postData: " + data);
                        // Writes the digest back into the caller's map. After this call params
                        // holds the digest instead of the body, and the joined string below uses
                        // the digest.
                        params.put(key, postDataDigest(data));
                    }
                }

                if (!"".equals(paramString)) {
                    paramString = paramString + "||";
                }
                paramString = paramString + key + "=" + params.get(key);
            }
        }
        String toSign = paramString + "||" + TuyaSmartNetWork.mAppSecret;
        String strSign = MD5Util.md5AsBase64(toSign);
        L.i(TAG, "Request.generateSignature: " + paramString + " =>MD5: " + strSign);

        return strSign;

    }

    /**
     * Only sid, postData and time are left out of the joined pairs. postData and time are added
     * separately at the end, and no separator is placed between any of the pieces.
     */
    private static String generateSecureSignature(Map<String, String> reqParam, TuyaApiParams tuyaApiParams) {
        String sign;
        List<String> keys = new LinkedList<>(reqParam.keySet());
        Collections.sort(keys);
        String paramString = "";

        for (String key : keys) {
            if (SIGN_KEYS.contains(key) && !TextUtils.isEmpty(reqParam.get(key))
                    && !key.equals("sid") && !key.equals("postData") && !key.equals("time")) {
                if (!"".equals(paramString)) {
                    paramString = paramString + "||";
                }
                paramString = paramString + key + "=" + reqParam.get(key);
            }
        }
        String signKey = TuyaSmartNetWork.mAppSecret;
        StringBuilder b = new StringBuilder(32);
        // With a session the order is ecode, secret, pairs, session, body digest, time. Without
        // one, ecode and session are left out. A missing time is appended by StringBuilder as the
        // text "null".
        if (tuyaApiParams.isSessionRequire()) {
            b.append(tuyaApiParams.getEcode());
            b.append(signKey);
            b.append(paramString);
            b.append(tuyaApiParams.getSession());
            b.append(postDataDigest(reqParam.get("postData")));
            b.append(reqParam.get("time"));
        } else {
            b.append(signKey);
            b.append(paramString);
            b.append(postDataDigest(reqParam.get("postData")));
            b.append(reqParam.get("time"));
        }

        try {
            SecuritySignature securitySignature = new SecuritySignature(TuyaSmartNetWork.getAppContext());
            // The app secret is used both inside the signed text and as the key passed to
            // SecuritySignature.
            sign = securitySignature.sign(b.toString(), signKey);
        } catch (JAQException e) {
            int errorCode = e.getErrorCode();
            sign = "JAQException Errorcode " + errorCode;
        }
        return sign;
    }

    /**
     * Returns "" for a null or empty body, so callers can append the result without checking it.
     */
    public static String postDataDigest(String postData) {
        String digest = "";
        if (!TextUtils.isEmpty(postData)) {
            digest = rearrangeDigest(MD5Util.md5AsBase64(postData));

        }
        return digest;
    }

    /**
     * Splits the digest into 8-character blocks starting at 0, 8, 16 and 24, and returns them in
     * the order second, first, fourth, third. For example, blocks A B C D come back as B A D C.
     */
    private static String rearrangeDigest(String digest) {
        String str1 = StringUtils.substring(digest, 0, 8);
        String str2 = StringUtils.substring(digest, 8, 24);
        String str3 = StringUtils.substring(str2, 0, 8);
        String str4 = StringUtils.substring(str2, 8, 16);
        String str5 = StringUtils.substring(digest, 24, 32);
        return str3 + str1 + str5 + str4;
    }

    /**
     * Returns null for a null URL. When params is null, it returns the URL with only the space
     * replacement applied. Otherwise the URL is rebuilt from its scheme, host, port and path
     * segments, with the map entries as query parameters, so any query or fragment already in
     * originUrl is dropped.
     */
    public static String buildUrl(boolean fixSpace, String originUrl, Map<String, String> params) {
        String currentURLCopy = originUrl;
        if (currentURLCopy == null) {
            return null;
        } else {
            if (fixSpace) {
                currentURLCopy = currentURLCopy.replace(" ", "%20");
            }

            if (params != null) {
                HttpUrl url = HttpUrl.parse(currentURLCopy);
                HttpUrl.Builder builder = new HttpUrl.Builder();

                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }

                for (String pathSegment : url.pathSegments()) {
                    builder.addPathSegment(pathSegment);
                }

                currentURLCopy = builder.scheme(url.scheme()).host(url.host()).port(url.port()).build().toString();
            }

            return currentURLCopy;
        }
    }

    /**
     * When mSdk is true, the plain MD5 scheme is used, and it also replaces postData in params
     * with its digest. Otherwise the SecuritySignature scheme is used, which reads the session
     * settings from tuyaApiParams.
     */
    public static String sign(ConcurrentHashMap<String, String> params, TuyaApiParams tuyaApiParams) {
        return TuyaSmartNetWork.mSdk
                ? generateSignature(params)
                : generateSecureSignature(params, tuyaApiParams);
    }

    /**
     * Unlike the signature methods, this includes every key with a non-empty value and appends no
     * secret, so the hash depends only on the map's contents.
     */
    public static String computeParamsMd5(Map<String, String> params) {
        List<String> keys = new LinkedList<>(params.keySet());
        Collections.sort(keys);
        String paramString = "";

        for (String key : keys) {
            if (!TextUtils.isEmpty(params.get(key))) {
                if (!"".equals(paramString)) {
                    paramString = paramString + "||";
                }
                paramString = paramString + key + "=" + params.get(key);
            }
        }
        return MD5Util.md5AsBase64(paramString);
    }
}
