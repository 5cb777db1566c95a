/*
 * Holds a single constant; getType returns its string, "mesh".
 */
package unnamed;

/**
 * mesh 群组的类型，创建群组时发给云端
 */
public enum BlueMeshType {
    MESH("mesh");

    private final String type;

    BlueMeshType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
