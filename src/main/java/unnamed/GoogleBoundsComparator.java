/*
 * Decides whether two Google Maps bounding boxes differ enough to count as a change. It compares
 * their centers and spans on each axis against a tolerance of 1/2560 of the smaller span on that
 * axis. For example, latitude spans of 10 and 5 degrees give a latitude tolerance of 5 / 2560 ≈
 * 0.00195 degrees.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class GoogleBoundsComparator {
    public static boolean boundsChanged(LatLngBounds source, LatLngBounds destination) {
        LatLng sourceCenter = source.getCenter();
        double sourceCenterLatitude = sourceCenter.latitude;
        double sourceCenterLongitude = sourceCenter.longitude;
        // The span is northeast minus southwest, with no adjustment.
        double sourceSpanLatitude = source.northeast.latitude - source.southwest.latitude;
        double sourceSpanLongitude = source.northeast.longitude - source.southwest.longitude;


        LatLng destinationCenter = destination.getCenter();
        double destinationCenterLatitude = destinationCenter.latitude;
        double destinationCenterLongitude = destinationCenter.longitude;
        double destinationSpanLatitude = destination.northeast.latitude - destination.southwest.latitude;
        double destinationSpanLongitude = destination.northeast.longitude - destination.southwest.longitude;

        // Each axis gets its own tolerance, so a tall, narrow box is not judged by its width.
        double latitudeEpsilon = latitudeEpsilon(source, destination);
        double longitudeEpsilon = longitudeEpsilon(source, destination);

        // Short-circuits on the first of the four differences that exceeds its tolerance. A
        // difference exactly equal to the tolerance does not count as a change.
        return exceedsEpsilon(sourceCenterLatitude, destinationCenterLatitude, latitudeEpsilon)
                || exceedsEpsilon(sourceCenterLongitude, destinationCenterLongitude, longitudeEpsilon)
                || exceedsEpsilon(sourceSpanLatitude, destinationSpanLatitude, latitudeEpsilon)
                || exceedsEpsilon(sourceSpanLongitude, destinationSpanLongitude, longitudeEpsilon);
    }


    private static boolean exceedsEpsilon(double a, double b, double epsilon) {
        return Math.abs(a - b) > epsilon;
    }

    private static double latitudeEpsilon(LatLngBounds source, LatLngBounds destination) {
        double sourceSpan = source.northeast.latitude - source.southwest.latitude;
        double destinationSpan = destination.northeast.latitude - destination.southwest.latitude;
        // Math.abs keeps the tolerance non-negative even if a span is negative. If either span is
        // zero the tolerance is zero, so any nonzero difference reports a change.
        return Math.min(Math.abs(sourceSpan), Math.abs(destinationSpan)) / 2560;
    }

    private static double longitudeEpsilon(LatLngBounds source, LatLngBounds destination) {
        double sourceSpan = source.northeast.longitude - source.southwest.longitude;
        double destinationSpan = destination.northeast.longitude - destination.southwest.longitude;
        return Math.min(Math.abs(sourceSpan), Math.abs(destinationSpan)) / 2560;
    }
}
