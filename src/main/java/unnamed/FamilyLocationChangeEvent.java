package unnamed;

/**
 * Posted on the event bus when the current family's location changed.
 */
public class FamilyLocationChangeEvent {
}
