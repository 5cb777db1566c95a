package unnamed;

/**
 * The gesture password was drawn right (AppEventSender.sendGestureSuccess).
 */
public class GesturePasswordSuccessEvent {
}
