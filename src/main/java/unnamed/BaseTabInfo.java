package unnamed;

/**
 * Base of the app shell's tab info.
 */
public class BaseTabInfo {
}
