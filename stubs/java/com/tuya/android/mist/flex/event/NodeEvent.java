// Stand-in for the Mist template renderer (com.tuya.android.mist), which no registry serves:
// only the members the app calls. Templates are read from assets/mist (see MistCore).
package com.tuya.android.mist.flex.event;

import android.view.View;

import com.tuya.android.mist.flex.MistContext;

/**
 * Passed to a controller's action method together with the action's params: the item's context
 * and the view the event came from.
 */
public class NodeEvent {

    public final MistContext context;
    public final View view;

    public NodeEvent(MistContext context, View view) {
        this.context = context;
        this.view = view;
    }
}
