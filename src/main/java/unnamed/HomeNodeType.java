/*
 * Node kinds with fixed integer values 2 to 6, read through getValue or the public field.
 */
package unnamed;

public enum HomeNodeType {
    LOCATION(2), MESH(3), ROOM(4), GROUP(5), DEVICE(6);

    HomeNodeType(int value) {
        this.value = value;

    }

    public int value;

    public int getValue() {
        return value;
    }
}
