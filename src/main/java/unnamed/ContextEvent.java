/*
 * Event payload wrapping one Context, created by AppEventSender.sendContext and read back through
 * getContext.
 */
package unnamed;

import android.content.Context;

public class ContextEvent {
    private Context context;

    public ContextEvent(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
