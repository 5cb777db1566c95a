package unnamed;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;

/**
 * Base of the home lists' row delegates. It extends the raw AdapterDelegate, so the delegates
 * take their items as Object and cast them to the list they handle.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseDelegate<T> extends AdapterDelegate {
}
