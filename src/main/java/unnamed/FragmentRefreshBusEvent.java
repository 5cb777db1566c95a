package unnamed;

/**
 * Posted on the SDK event bus when the personal center page should render its template again
 * (e.g. after the nickname changed).
 */
public class FragmentRefreshBusEvent {
}
