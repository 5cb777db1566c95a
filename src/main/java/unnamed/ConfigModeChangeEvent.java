/*
 * An immutable carrier for one mode, posted on the SDK bus by ConfigNavigator.gotoMode.
 */
package unnamed;

/**
 * Asks the pairing page to start again in another mode.
 */
public class ConfigModeChangeEvent {
    private final ConfigMode configMode;

    public ConfigModeChangeEvent(ConfigMode configMode) {
        this.configMode = configMode;
    }

    public ConfigMode getConfigMode() {
        return configMode;
    }
}
