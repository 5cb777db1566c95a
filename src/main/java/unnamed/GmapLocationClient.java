/*
 * Follows the LocationClient order. init gets the system LocationManager, prepare collects the
 * enabled providers, start registers with each provider and replays the freshest cached fix, and
 * stop unregisters. Every fix, cached or live, passes through onLocationChanged, which forwards it
 * only while a listener is set. After release, fixes that still arrive are dropped. prepare must
 * run before start, because start walks the list that prepare filled.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.tuya.smart.location.util.LocationChangedListener;

import java.util.List;

/**
 * LocationClient over the phone's location service: start asks each enabled provider (GPS,
 * network) for updates, at most every MIN_TIME_MS, and first hands over the newest last known
 * position; each update goes to the listener on the main thread. Without the location permission
 * start throws SecurityException.
 */
public class GmapLocationClient implements LocationClient, LocationListener {

    private static final long MIN_TIME_MS = 10 * 1000;

    private LocationManager manager;
    private List<String> providers;
    private LocationChangedListener listener;

    @Override
    public void init(Context context) {
        // Using the application context keeps the manager from holding the page that created the
        // client.
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Throws IllegalArgumentException when no provider is enabled.
     */
    @Override
    public void prepare() {
        providers = manager.getProviders(true);
        if (providers.isEmpty()) {
            throw new IllegalArgumentException("no location provider enabled");
        }
    }

    @Override
    public void setListener(LocationChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        Location best = null;
        for (String provider : providers) {
            Location last = manager.getLastKnownLocation(provider);
            // The newest fix by time wins. For example, with a network fix at 1000 ms and a GPS
            // fix at 900 ms, the network fix is handed over.
            if (last != null && (best == null || last.getTime() > best.getTime())) {
                best = last;
            }
            // Updates arrive on the main looper whichever thread calls start. A minimum distance
            // of 0 leaves MIN_TIME_MS as the only throttle.
            manager.requestLocationUpdates(provider, MIN_TIME_MS, 0, this, Looper.getMainLooper());
        }
        if (best != null) {
            onLocationChanged(best);
        }
    }

    @Override
    public void stop() {
        manager.removeUpdates(this);
    }

    @Override
    public void release() {
        listener = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
