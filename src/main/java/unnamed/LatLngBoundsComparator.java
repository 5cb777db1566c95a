/*
 * Same change test as the Google Maps version, applied to AMap 2D bounds: centers and spans on
 * each axis are compared against 1/2560 of the smaller span on that axis. The center comes from
 * getCenter here rather than from the bounds object. For example, two boxes with equal 10-degree
 * spans whose centers are 0.005 degrees apart in latitude count as changed, because 0.005 > 10 /
 * 2560 ≈ 0.0039.
 */
package unnamed;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public class LatLngBoundsComparator {
    public static boolean boundsChanged(LatLngBounds source, LatLngBounds destination) {
        LatLng sourceCenter = getCenter(source);
        double sourceCenterLatitude = sourceCenter.latitude;
        double sourceCenterLongitude = sourceCenter.longitude;
        double sourceSpanLatitude = source.northeast.latitude - source.southwest.latitude;
        double sourceSpanLongitude = source.northeast.longitude - source.southwest.longitude;


        LatLng destinationCenter = getCenter(destination);
        double destinationCenterLatitude = destinationCenter.latitude;
        double destinationCenterLongitude = destinationCenter.longitude;
        double destinationSpanLatitude = destination.northeast.latitude - destination.southwest.latitude;
        double destinationSpanLongitude = destination.northeast.longitude - destination.southwest.longitude;

        double latitudeEpsilon = latitudeEpsilon(source, destination);
        double longitudeEpsilon = longitudeEpsilon(source, destination);

        // Returns true as soon as any center or span difference strictly exceeds the tolerance for
        // its axis.
        return exceedsEpsilon(sourceCenterLatitude, destinationCenterLatitude, latitudeEpsilon)
                || exceedsEpsilon(sourceCenterLongitude, destinationCenterLongitude, longitudeEpsilon)
                || exceedsEpsilon(sourceSpanLatitude, destinationSpanLatitude, latitudeEpsilon)
                || exceedsEpsilon(sourceSpanLongitude, destinationSpanLongitude, longitudeEpsilon);
    }

    public static LatLng getCenter(LatLngBounds bounds) {
        LatLng ne = bounds.northeast;
        LatLng sw = bounds.southwest;
        // Plain average of the corner coordinates. For example, northeast (40, 120) and southwest
        // (30, 110) give (35, 115).
        return new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
    }

    private static boolean exceedsEpsilon(double a, double b, double epsilon) {
        return Math.abs(a - b) > epsilon;
    }

    private static double latitudeEpsilon(LatLngBounds source, LatLngBounds destination) {
        double sourceSpan = source.northeast.latitude - source.southwest.latitude;
        double destinationSpan = destination.northeast.latitude - destination.southwest.latitude;
        // A zero span on either box makes the tolerance zero, so any difference at all reports a
        // change.
        return Math.min(Math.abs(sourceSpan), Math.abs(destinationSpan)) / 2560;
    }

    private static double longitudeEpsilon(LatLngBounds source, LatLngBounds destination) {
        double sourceSpan = source.northeast.longitude - source.southwest.longitude;
        double destinationSpan = destination.northeast.longitude - destination.southwest.longitude;
        return Math.min(Math.abs(sourceSpan), Math.abs(destinationSpan)) / 2560;
    }
}
