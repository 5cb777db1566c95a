/*
 * GmapLocationClient implements this. Its prepare throws when no provider is enabled, and its
 * start needs prepare to have run.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.location.util.LocationChangedListener;

/**
 * A client of the phone's location service: init with a context, prepare, set the listener, then
 * start; stop ends the updates and release lets go of the service.
 */
public interface LocationClient {
    void init(Context context);

    void prepare();

    void setListener(LocationChangedListener listener);

    void start();

    void stop();

    void release();
}
