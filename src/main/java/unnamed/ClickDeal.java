package unnamed;

/**
 * Chain-of-responsibility step. Each check returns a status code, and only 2 forwards the data to
 * the next link.
 */
public abstract class ClickDeal<T> {

    private ClickDeal next;

    public ClickDeal getNext() {
        return next;
    }

    public void setNext(ClickDeal next) {
        this.next = next;
    }

    public int handleClick(T data) {
        int ret = check(data);
        // 2 passes the click on to the next handler; 3 means the chain ran out of handlers
        if (ret == 2) {
            if (getNext() != null) {
                ret = getNext().handleClick(data);
            } else {
                ret = 3;
            }
        }
        return ret;
    }

    /**
     * Cancels this link and then every following link in order.
     */
    public void cancelChain() {
        cancel();
        if (getNext() != null) getNext().cancelChain();
    }

    abstract int check(T data);

    abstract void cancel();

    /** Handlers written against check2 are reached through their check. */
    int check2(T data) {
        return 2;
    }
}
