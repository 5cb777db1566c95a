package unnamed;

/**
 * Posted on the SDK event bus when the personal center menu has changed.
 */
public class PersonalUpdateMenuListEventModel {
}
