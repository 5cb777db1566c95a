/*
 * Cancellation token built on bolts registrations. Every read and change of the registration list
 * and the two flags happens under one private lock object. close tears the token down once: it
 * cancels any pending scheduled task and closes each registration. After close,
 * isCancellationRequested, unregister and therefore toString throw IllegalStateException.
 */
package unnamed;

import bolts.CancellationTokenRegistration;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;

public class CancellationToken implements Closeable {

    private Object lock = new Object();

    private List<CancellationTokenRegistration> registrations = new ArrayList<CancellationTokenRegistration>();

    private ScheduledFuture<?> cancelTask;

    private boolean cancelRequested;
    private boolean closed;

    public boolean isCancellationRequested() {
        synchronized (lock) {
            checkNotClosed();
            return cancelRequested;
        }
    }


    @Override
    public void close() {
        synchronized (lock) {
            // Repeat calls return here, so close can be called many times and never throws, unlike
            // the other public methods.
            if (closed)
                return;

            cancelPendingTask();

            for (CancellationTokenRegistration registration : registrations) {
                registration.close();
            }

            // The list is emptied only after every registration has been closed, and closed is set
            // last, still inside the lock.
            registrations.clear();
            closed = true;
        }
    }

    // Removes a single registration from this token.
    void unregister(CancellationTokenRegistration registration) {
        synchronized (lock) {
            checkNotClosed();
            registrations.remove(registration);
        }
    }


    @Override
    public String toString() {
        return String.format(Locale.US, "%s@%s[cancellationRequested=%s]",
                getClass().getName(),
                Integer.toHexString(hashCode()),
                Boolean.toString(isCancellationRequested()));
    }

    private void checkNotClosed() {
        if (closed)
            throw new IllegalStateException("Object already closed");
    }

    private void cancelPendingTask() {
        if (cancelTask != null) {
            // Passing true allows the task to be interrupted if it is already running.
            cancelTask.cancel(true);
            cancelTask = null;
        }
    }

}
