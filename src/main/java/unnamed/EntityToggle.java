/*
 * Immutable pair of an entity id, given as a device id, and whether that entity is enabled.
 */
package unnamed;

public class EntityToggle{
    private String entityId;
    private boolean enabled;
    public EntityToggle(String deviceId, boolean isEnable) {
        this.entityId = deviceId;
        this.enabled = isEnable;
    }

    public String getEntityId() {
        return entityId;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
