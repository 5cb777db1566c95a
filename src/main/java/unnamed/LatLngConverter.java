/*
 * Fluent wrapper over AMap's CoordinateConverter. Each instance owns one converter. source and
 * point set its input and return this for chaining, and convert returns the point in AMap
 * coordinates. convert uses whatever source and point were set last, so a reused instance keeps
 * earlier settings.
 */
package unnamed;

import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;

/**
 * 坐标换成高德坐标：source 给出原坐标系，point 给出要换的点，convert 得到高德地图上的点
 */
public class LatLngConverter {

    public enum SourceType {
        GPS(CoordinateConverter.CoordType.GPS),
        BAIDU(CoordinateConverter.CoordType.BAIDU),
        GOOGLE(CoordinateConverter.CoordType.GOOGLE);

        private final CoordinateConverter.CoordType coordType;

        SourceType(CoordinateConverter.CoordType coordType) {
            this.coordType = coordType;
        }
    }

    private final CoordinateConverter converter = new CoordinateConverter();

    public LatLngConverter source(SourceType type) {
        converter.from(type.coordType);
        return this;
    }

    public LatLngConverter point(LatLng latLng) {
        converter.coord(latLng);
        return this;
    }

    public LatLng convert() {
        return converter.convert();
    }
}
