/*
 * Reverse-geocodes a list of coordinates into addresses on a background thread, then hands the
 * whole result list to a listener on the activity's UI thread. reverseGeocode picks the backend
 * from a stored "GOOGLE_MAP" flag: either the platform Geocoder or the AMap search service. If a
 * platform lookup throws IOException, the platform path hands all points over to the AMap path.
 * Both paths work through the points one at a time in input order. Each point first goes through
 * LatLngConverter, and the input coordinates are kept when that yields nothing. The AMap path
 * turns its asynchronous callback into a blocking wait for each point, using the shared
 * geocodeLatch field.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.utils.PreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.LatLngConverter;

public class TuyaGeocodeSearch {

    /**
     * Called at most once per request, on the UI thread; when it is called, the list holds one
     * LatLonAddress per input point, in input order.
     */
    public interface OnTuyaGeocodeSearchListener {
        void onAddressesReceived(List<LatLonAddress> addresses);
    }

    /**
     * Input coordinate; both backends hand it to LatLngConverter with the GPS source type.
     */
    public static class TuyaGeocodePoint {
        public double latitude;
        public double longitude;
    }

    /**
     * One result per input point. Its coordinates are the converted values when conversion
     * succeeds and the input values otherwise; either address string stays null if the backend
     * supplied nothing for it.
     */
    public static class LatLonAddress {
        public String subAddress; // 抽出部分地址，具体到街道及门牌号
        public String formatAddress; // 国家，省份，城市，区县，街道，门牌号
        public double latitude; // 纬度
        public double longitude; //经度

        public void setSubAddress(String subAddress) {
            this.subAddress = subAddress;
        }

        public String getFormatAddress() {
            return formatAddress;
        }

        public void setFormatAddress(String formatAddress) {
            this.formatAddress = formatAddress;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }

    /**
     * Replaced by a fresh count-1 latch before each AMap query. The search callback counts down
     * whichever latch the field holds when it runs, and the worker thread waits on that latch.
     */
    private CountDownLatch geocodeLatch;

    /**
     * Each point costs one blocking wait of up to 20 seconds, so a request of n points can take up
     * to about 20·n seconds before the listener fires.
     */
    public void reverseGeocodeAmap(final Activity activity, final List<TuyaGeocodePoint> points, final OnTuyaGeocodeSearchListener listener) {
        int size = points.size();

        final List<LatLonAddress> list = new ArrayList<>(size);

        // Runs off the caller's thread because it blocks on the latch for every point.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final TuyaGeocodePoint point : points) {
                    geocodeLatch = new CountDownLatch(1);
                    final LatLonAddress latLonAddress = new LatLonAddress();
                    LatLngConverter coordinateConverter = new LatLngConverter();
                    coordinateConverter.source(LatLngConverter.SourceType.GPS);
                    LatLngConverter coordinate = coordinateConverter.point(new LatLng(point.latitude, point.longitude));
                    LatLng desLatLng = null;
                    // 执行转换操作
                    try {
                        desLatLng = coordinate.convert();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A null result and an exception thrown by convert both fall back to the raw
                    // input coordinates.
                    if (desLatLng != null) {
                        latLonAddress.setLatitude(desLatLng.latitude);
                        latLonAddress.setLongitude(desLatLng.longitude);
                    } else {
                        latLonAddress.setLatitude(point.latitude);
                        latLonAddress.setLongitude(point.longitude);
                    }
                    // The query uses the unconverted input point, tagged "gps", with a 200-metre
                    // search radius, while the stored coordinates may be the converted ones.
                    final RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(point.latitude, point.longitude), 200.f, "gps");
                    // Built per point with the application context, so each point's callback
                    // writes into that point's own latLonAddress.
                    GeocodeSearch geocodeSearch = new GeocodeSearch(TuyaSdk.getApplication());
                    geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                            // A null result or a null address leaves both address strings unset,
                            // and the point is still added with its coordinates only.
                            if (regeocodeResult != null) {
                                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                                if (regeocodeAddress != null) {
                                    String formatAddress = regeocodeAddress.getFormatAddress();
                                    if (formatAddress != null) {
                                        latLonAddress.setFormatAddress(formatAddress);
                                    }
                                    // Parts are joined without separators; for example, district
                                    // "D", township "T" and street-number parts "S", "E", "12"
                                    // give "DTSE12".
                                    String subAddress = "";
                                    String district = regeocodeAddress.getDistrict();
                                    if (district != null) {
                                        subAddress += district;
                                    }
                                    String township = regeocodeAddress.getTownship();//城镇
                                    if (township != null) {
                                        subAddress += township;
                                    }
                                    StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
                                    if (streetNumber != null) {
                                        subAddress += streetNumber.getStreet();
                                        subAddress += streetNumber.getDirection();
                                        subAddress += streetNumber.getNumber();
                                    }
                                    latLonAddress.setSubAddress(subAddress);
                                }
                            }
                            // Counted down outside the null checks so that the waiting thread is
                            // released as soon as any reply arrives, even an empty one.
                            geocodeLatch.countDown();
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                        }
                    });
                    geocodeSearch.getFromLocationAsyn(regeocodeQuery);
                    try {
                        // The return value is ignored, so after a 20-second timeout or an
                        // interrupt the point is added with whatever fields are set by then.
                        geocodeLatch.await(20l, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    list.add(latLonAddress);
                }

                // If the activity is finishing, the listener is never called and the results are
                // dropped.
                if (!(activity.isFinishing())) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAddressesReceived(list);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Unlike the AMap path, this path asks the platform Geocoder using the converted coordinates,
     * and it blocks on each call without a latch.
     */
    public void reverseGeocodeSystem(final Activity activity, final List<TuyaGeocodePoint> points, final OnTuyaGeocodeSearchListener listener) {
        int size = points.size();
        final List<LatLonAddress> list = new ArrayList<>(size);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final TuyaGeocodePoint point : points) {
                    // A new Geocoder bound to the activity is created for each point.
                    final android.location.Geocoder geocoder = new android.location.Geocoder(activity);
                    final LatLonAddress latLonAddress = new LatLonAddress();
                    LatLngConverter coordinateConverter = new LatLngConverter();
                    coordinateConverter.source(LatLngConverter.SourceType.GPS);
                    LatLngConverter coordinate = coordinateConverter.point(new LatLng(point.latitude, point.longitude));
                    LatLng desLatLng = null;
                    // 执行转换操作
                    try {
                        desLatLng = coordinate.convert();
                    } catch (Exception e) {
                    }
                    if (desLatLng != null) {
                        latLonAddress.setLatitude(desLatLng.latitude);
                        latLonAddress.setLongitude(desLatLng.longitude);
                    } else {
                        latLonAddress.setLatitude(point.latitude);
                        latLonAddress.setLongitude(point.longitude);
                    }

                    try {
                        // Asks for at most one match at the converted coordinates.
                        List<Address> addressList = geocoder.getFromLocation(latLonAddress.getLatitude(), latLonAddress.getLongitude(), 1);
                        // A null or empty result list adds the address with only its coordinates set.
                        if (addressList == null || addressList.isEmpty()) {
                            list.add(latLonAddress);
                            continue;
                        }
                        Address address = addressList.get(0);
                        // getMaxAddressLineIndex returns the last index, so one is added to get a
                        // count. An index of 1 gives two lines joined as "line0 line1", and -1 (no
                        // lines) leaves formatAddress empty.
                        int maxLine = address.getMaxAddressLineIndex() + 1;
                        String formatAddress = "";
                        for (int i = 0; i < maxLine; i++) {
                            formatAddress += address.getAddressLine(i);
                            if (i < maxLine - 1) {
                                formatAddress += " ";
                            }
                        }
                        latLonAddress.setFormatAddress(formatAddress);
                        // Sub-locality, thoroughfare and sub-thoroughfare are joined with single
                        // spaces.
                        latLonAddress.setSubAddress(address.getSubLocality() + " " + address.getThoroughfare() + " " + address.getSubThoroughfare());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // 系统地理编码失败时改用高德重新查询全部坐标
                        reverseGeocodeAmap(activity, points, listener);
                        return;
                    }

                    list.add(latLonAddress);
                }

                if (!(activity.isFinishing())) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAddressesReceived(list);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The activity is used only to check whether it is finishing, to post the result, and, on the
     * platform path, to build the Geocoder.
     */
    public void reverseGeocode(Activity activity, final List<TuyaGeocodePoint> points, final OnTuyaGeocodeSearchListener listener) {
        // A true "GOOGLE_MAP" preference selects the platform Geocoder; otherwise the AMap service
        // is used.
        if (PreferencesUtil.getBoolean("GOOGLE_MAP")) {
            reverseGeocodeSystem(activity, points, listener);
        } else {
            reverseGeocodeAmap(activity, points, listener);
        }
    }
}
