/*
 * A single static pass-through; the private constructor keeps the class from being instantiated.
 */
package unnamed;

import android.view.View;

/**
 * findViewById on a row.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static View find(View parent, int id) {
        return parent.findViewById(id);
    }
}
