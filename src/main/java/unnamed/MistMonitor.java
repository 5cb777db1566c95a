/*
 * Monitor callback for the Mist config that receives every event and discards it.
 */
package unnamed;

import com.tuya.android.mist.api.Config;

import java.util.Map;

public class MistMonitor implements Config.Monitor {

    @Override
    public void monitor(String event, String errorCode, Object data, Map env, String... tags) {
    }
}
