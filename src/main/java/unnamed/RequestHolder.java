/*
 * Holds the state of one network request: the request and its id, the callback, stats seeded with
 * the URL host, a cancel flag, and the unified task and future that may be running it. Each cancel
 * method cancels whichever of those is set and then clears the field, so a repeated call does
 * nothing.
 */
package unnamed;

import anetwork.channel.interceptor.Callback;
import anetwork.channel.unified.IUnifiedTask;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

class RequestHolder {
    public volatile TaskStats stats = new TaskStats();
    public volatile AtomicBoolean canceled = new AtomicBoolean();
    public final NetworkRequest request;
    public final String requestId;
    public Callback callback;
    public volatile IUnifiedTask unifiedTask = null;
    public volatile Future future = null;

    public RequestHolder(final NetworkRequest request, final Callback callback) {
        this.request = request;
        this.requestId = request.getRequestId();
        this.callback = callback;
        this.stats.host = request.getUrl().host();
    }

    public void cancelFuture() {
        Future future = this.future;
        if(future!=null) {
            future.cancel(true);
            this.future = null;
        }
    }

    public void cancelUnifiedTask() {
        if(this.unifiedTask!=null) {
            this.unifiedTask.cancel();
            this.unifiedTask = null;
        }
    }

}
