// Stand-in for the Mist template renderer (com.tuya.android.mist), which no registry serves:
// only the members the app calls. Templates are read from assets/mist (see MistCore).
package com.tuya.android.mist.flex.node.text;

import android.content.Context;
import android.widget.TextView;

/** View of a template "text" node. */
public class MistTextView extends TextView {

    public MistTextView(Context context) {
        super(context);
    }
}
