/*
 * Holds a push message's sender and data map; getData returns the very map passed to the
 * constructor.
 */
package unnamed;

import java.util.Map;

public class PushMessage {

    private String from;
    private Map bundle;

    public PushMessage(String from, Map extras) {
        this.from = from;
        this.bundle = extras;
    }


    public Map getData() {
        return bundle;
    }
}
