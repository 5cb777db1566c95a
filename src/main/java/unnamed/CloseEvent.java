package unnamed;

/**
 * Posted on the SDK's event bus when a share has been made, for the pages of the share flow that
 * are still open.
 */
public class CloseEvent {
}
