// Stand-in for the Mist template renderer (com.tuya.android.mist), which no registry serves:
// only the members the app calls. Templates are read from assets/mist (see MistCore).
package com.tuya.android.mist.flex.template;

import java.util.HashMap;

/**
 * A controller's template state: key -> value, where values may be beans, lists or plain values
 * (beans are read through their getters).
 */
public class TemplateObject extends HashMap<String, Object> {
}
