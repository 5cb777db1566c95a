/*
 * Every step method ends in navigate, which wraps the step and bundle in a ConfigStepEvent and
 * posts it; the one-argument forms pass a null bundle, which ConfigStepEvent turns into an empty
 * one. gotoMode and onGatewayBound post their own event types instead.
 */
package unnamed;

import android.os.Bundle;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Moves the pairing flow on by posting its steps on the SDK event bus; the page presenters
 * (DeviceConfigPresenter, DeviceTypeConfigPresenter, ZigbeeConfigPresenter) turn them into fragments.
 * The many names are the callers' names for the same act.
 */
public final class ConfigNavigator {

    /**
     * No instances; all members are static.
     */
    private ConfigNavigator() {
    }

    public static void navigate(int step, Bundle bundle) {
        TuyaSdk.getEventBus().post(new ConfigStepEvent(step, bundle));
    }

    public static void navigate(int step) {
        navigate(step, null);
    }

    public static void navigateTo(int step) {
        navigate(step, null);
    }

    public static void navigateWithExtras(int step, Bundle bundle) {
        navigate(step, bundle);
    }

    public static void postConfigResult(int step) {
        navigate(step, null);
    }

    public static void sendState(int step) {
        navigate(step, null);
    }

    public static void sendState(int step, Bundle bundle) {
        navigate(step, bundle);
    }

    public static void sendStatus(int step) {
        navigate(step, null);
    }

    public static void startConfig(int step) {
        navigate(step, null);
    }

    /**
     * Starts the flow again in the given mode.
     */
    public static void gotoMode(ConfigMode mode) {
        TuyaSdk.getEventBus().post(new ConfigModeChangeEvent(mode));
    }

    /**
     * A gateway is bound; its page opens.
     */
    public static void onGatewayBound(String gatewayId) {
        // Posts a ZigbeeGatewayJumpEventModel rather than a step, so its own subscribers react,
        // not the step handlers.
        TuyaSdk.getEventBus().post(new ZigbeeGatewayJumpEventModel(gatewayId));
    }
}
