/*
 * Holds a root view that each subclass fills from a data item in bind.
 */
package unnamed;

import android.view.View;

public abstract class ViewBinder<T> {

    protected View contentView;

    public ViewBinder(View contentView) {
        this.contentView = contentView;
    }

    public abstract void bind(T data);
}
