/*
 * Reports a Bolts task's error to the global unobserved-exception handler when this guard is
 * finalized while still holding the task. Calling clear beforehand drops the task, so nothing is
 * reported.
 */
package unnamed;

import bolts.Task;

public class UnobservedTaskGuard {

    private Task<?> task;

    public UnobservedTaskGuard(Task<?> task) {
        this.task = task;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            Task<?> faultedTask = this.task;
            if (faultedTask != null) {
                Task.UnobservedExceptionHandler ueh = Task.getUnobservedExceptionHandler();
                if (ueh != null) {
                    // The task's error is wrapped in a runtime exception before it is handed on,
                    // and finalize always chains to the superclass.
                    ueh.unobservedException(faultedTask, new WrappedRuntimeException(faultedTask.getError()));
                }
            }
        } finally {
            super.finalize();
        }
    }

    public void clear() {
        this.task = null;
    }
}
