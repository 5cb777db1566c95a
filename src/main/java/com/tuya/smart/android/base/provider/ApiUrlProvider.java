/*
 * Builds the built-in country and region list from a fixed table of phone code, Chinese name and
 * English name.
 */
package com.tuya.smart.android.base.provider;

import com.tuya.smart.android.base.bean.CountryBean;

import java.util.ArrayList;

/**
 * 内置的国家/地区列表（电话区号 -> 名称），云端列表取不到时使用
 */
public class ApiUrlProvider {

    /**
     * Each row must hold three entries in the order code, Chinese, English, because
     * getDefaultCountryData reads c[0], c[1] and c[2] by position.
     */
    private static final String[][] COUNTRIES = {
            {"86", "中国", "China"},
            {"852", "中国香港", "Hong Kong"},
            {"853", "中国澳门", "Macao"},
            {"886", "中国台湾", "Taiwan"},
            {"1", "美国", "United States"},
            {"44", "英国", "United Kingdom"},
            {"49", "德国", "Germany"},
            {"33", "法国", "France"},
            {"39", "意大利", "Italy"},
            {"34", "西班牙", "Spain"},
            {"7", "俄罗斯", "Russia"},
            {"81", "日本", "Japan"},
            {"82", "韩国", "South Korea"},
            {"91", "印度", "India"},
            {"61", "澳大利亚", "Australia"},
            {"55", "巴西", "Brazil"},
    };

    private ApiUrlProvider() {
    }

    /**
     * Returns a new list in table order on every call, so a caller may change it freely; for
     * example, the row {"86", "中国", "China"} becomes a CountryBean with code "86" and English name
     * "China".
     */
    public static ArrayList<CountryBean> getDefaultCountryData() {
        ArrayList<CountryBean> list = new ArrayList<>();
        for (String[] c : COUNTRIES) {
            list.add(new CountryBean(c[0], c[1], c[2]));
        }
        return list;
    }
}
