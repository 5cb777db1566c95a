/*
 * Event payload pairing a type code with an untyped map; listeners choose map keys by the code.
 */
package unnamed;

import java.util.Map;

public class SceneUpdateModel {

    private int type;

    private Map map;

    public SceneUpdateModel(int type, Map map) {
        this.type = type;
        this.map = map;
    }

    public int getType() {
        return type;
    }

    public Map getMap() {
        return map;
    }
}
