// Stand-in for the Mist template renderer (com.tuya.android.mist), which no registry serves:
// only the members the app calls. Templates are read from assets/mist (see MistCore).
package com.tuya.android.mist.flex;

import android.content.Context;

import com.tuya.android.mist.api.Env;

public class MistContext {

    public final Context context;
    public final Env env;

    public MistContext(Context context, Env env) {
        this.context = context;
        this.env = env;
    }
}
