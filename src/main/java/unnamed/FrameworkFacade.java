/*
 * Delivers a named app event and its bundle to every module that ModuleAppManager lists for it,
 * loading each module's router and calling invokeEvent on it. An event with no listed modules is
 * dropped. A module whose router cannot be loaded is skipped without stopping delivery to the
 * rest.
 */
package unnamed;

import android.os.Bundle;

import com.tuya.smart.framework.config.EventModule;

import java.util.List;

/**
 * The framework's entry for app events: an event reaches every module that the config's event map
 * lists for it.
 */
public class FrameworkFacade {

    private static final FrameworkFacade INSTANCE = new FrameworkFacade();

    public static FrameworkFacade getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String event, Bundle bundle) {
        List<EventModule> modules = ModuleAppManager.getInstance().getEventModules(event);
        if (modules == null) {
            return;
        }
        for (EventModule module : modules) {
            BaseRouter router = ModuleAppManager.getInstance().loadModuleApp(module.module);
            if (router != null) {
                router.invokeEvent(event, bundle);
            }
        }
    }
}
