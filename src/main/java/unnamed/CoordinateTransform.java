/*
 * Converts coordinates between WGS84 and GCJ-02. wgs84ToGcj02 leaves points outside a rough
 * bounding box unchanged. Otherwise it adds offsets from the sine series in transformLat and
 * transformLon, which it turns into degrees with semiMajorAxis and eccentricity. gcj02ToWgs84
 * undoes this with one reflection step, so its result is approximate.
 */
package unnamed;

/**
 * 全球坐标系WGS84，中国坐标系GCJ02
 */
public class CoordinateTransform {
    public static double pi = 3.1415926535897932384626;
    public static double semiMajorAxis = 6378245.0;
    public static double eccentricity = 0.00669342162296594323;

    /**
     * 火星坐标系 (GCJ-02) 转换为　WGS84
     *
     * @param lat 纬度
     * @param lon 经度
     */
    public static LatLng gcj02ToWgs84(double lat, double lon) {
        // Computes result = 2·input − forward(input), using the offset at the GCJ-02 point as if
        // it were the offset at the unknown WGS84 point. Outside the box the forward step changes
        // nothing, so the input comes back unchanged.
        LatLng tempLatLng = wgs84ToGcj02(lat, lon);
        double lontitude = lon * 2 - tempLatLng.getLongitude();
        double latitude = lat * 2 - tempLatLng.getLatitude();

        return new LatLng(latitude, lontitude);
    }

    public static boolean isOutOfChina(double lat, double lon) {
        // A plain longitude/latitude rectangle in degrees, and points on its edges count as
        // inside.
        if (lon < 72.004 || lon > 137.8347) return true;
        if (lat < 0.8293 || lat > 55.8271) return true;
        return false;
    }

    /**
     * 全球坐标转换为中国GCJ-02坐标系
     * 把gps数据(WGS84)加密获得国测数据(GCJ-02)
     *
     * @param gpsLat 纬度
     * @param gpsLon 经度
     */
    public static LatLng wgs84ToGcj02(double gpsLat, double gpsLon) {
        //不在中国境内时不做偏移
        if (isOutOfChina(gpsLat, gpsLon)) {
            return new LatLng(gpsLat, gpsLon);
        }
        // Both series are evaluated relative to longitude 105 and latitude 35, and the next lines
        // convert their output into degrees.
        double dLat = transformLat(gpsLon - 105.0, gpsLat - 35.0);
        double dLon = transformLon(gpsLon - 105.0, gpsLat - 35.0);
        double radLat = gpsLat / 180.0 * pi;
        double magic = Math.sin(radLat);
        // magic becomes 1 − eccentricity·sin²(lat). Its square root and its 1.5 power give the
        // radii used below.
        magic = 1 - eccentricity * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Dividing by radius·pi/180 turns the series value into degrees of latitude. The longitude
        // line uses the east-west radius, which shrinks with cos(lat).
        dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - eccentricity)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);
        double mgLat = gpsLat + dLat;
        double mgLon = gpsLon + dLon;

        return new LatLng(mgLat, mgLon);
    }


    public static double transformLat(double x, double y) {
        // Quadratic terms and sqrt(|x|) give the smooth trend, and each sine sum adds ripples of
        // one set of periods, scaled by 2/3.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    public static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Mutable latitude/longitude pair in degrees, and toString prints "lat,lon".
     */
    public static class LatLng {
        /**
         * 纬度
         */
        private double latitude;
        /**
         * 经度
         */
        private double longitude;
        public LatLng(double wgLat, double wgLon) {
            this.setLatitude(wgLat);
            this.setLongitude(wgLon);

        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double wgLat) {
            this.latitude = wgLat;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double wgLon) {
            this.longitude = wgLon;
        }

        @Override
        public String toString() {
            return latitude + "," + longitude;

        }

    }

}
