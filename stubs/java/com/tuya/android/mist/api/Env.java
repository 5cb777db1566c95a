// Stand-in for the Mist template renderer (com.tuya.android.mist), which no registry serves:
// only the members the app calls. Templates are read from assets/mist (see MistCore).
package com.tuya.android.mist.api;

/**
 * Environment of a template: the package whose resources "@string/..." and "@drawable/..."
 * in a template are looked up in.
 */
public class Env {

    public String packageName;
}
