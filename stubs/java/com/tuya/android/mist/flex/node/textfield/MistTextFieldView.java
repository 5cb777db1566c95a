// Stand-in for the Mist template renderer (com.tuya.android.mist), which no registry serves:
// only the members the app calls. Templates are read from assets/mist (see MistCore).
package com.tuya.android.mist.flex.node.textfield;

import android.content.Context;
import android.widget.EditText;

/** View of a template "input" node. */
public class MistTextFieldView extends EditText {

    public MistTextFieldView(Context context) {
        super(context);
    }
}
