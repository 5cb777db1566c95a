/*
 * Its only constructor is private, so it can be neither created nor extended.
 */
package unnamed;

/**
 * The name under which the app's modules reach the one service registry.
 */
public class ServiceLocator extends com.tuya.smart.common.ServiceLocator {

    private ServiceLocator() {
    }
}
