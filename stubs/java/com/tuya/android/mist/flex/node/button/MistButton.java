// Stand-in for the Mist template renderer (com.tuya.android.mist), which no registry serves:
// only the members the app calls. Templates are read from assets/mist (see MistCore).
package com.tuya.android.mist.flex.node.button;

import android.content.Context;
import android.widget.Button;

/** View of a template "button" node. */
public class MistButton extends Button {

    public MistButton(Context context) {
        super(context);
    }
}
