// Stand-in for the DSBridge JavaScript bridge (wendu.dsbridge), which no registry serves: only the
// members the app calls.
package wendu.dsbridge;

/**
 * Answers a JavaScript call of a page.
 */
public interface CompletionHandler<T> {

    void complete(T retValue);

    /**
     * Unlike DSBridge's CompletionHandler, this stub has no setProgressData, so a method cannot
     * send partial answers before it completes.
     */
    void complete();
}
