/*
 * Fires the control-panel-opened event for devId only when the intent's entry flag is true (an
 * absent flag counts as false), and returns whether it fired.
 */
package unnamed;

import android.content.Intent;

import com.syteno.stencil.event.EventSender;

public class EntryIntentHelper {

    public static boolean notifyIfEntry(Intent intent, String devId) {
        if (intent.getBooleanExtra("extra_is_entry", false)) {
            EventSender.sendDevControlPanelOpenedEvent(devId);
            return true;
        }
        return false;
    }

}
