/*
 * Fixed at construction; closeMenu runs whatever closer the caller passed in.
 */
package unnamed;

/**
 * The chosen menu button: the side (-1 right, 1 left), the item's adapter position and the
 * button's position in its menu; closeMenu puts the item back.
 */
public class SwipeMenuBridge {

    private final int mDirection;
    private final int mAdapterPosition;
    private final int mPosition;
    private final Runnable mCloser;

    public SwipeMenuBridge(int direction, int adapterPosition, int position, Runnable closer) {
        mDirection = direction;
        mAdapterPosition = adapterPosition;
        mPosition = position;
        mCloser = closer;
    }

    public void closeMenu() {
        // With no closer, closeMenu does nothing.
        if (mCloser != null) {
            mCloser.run();
        }
    }

    public int getDirection() {
        return mDirection;
    }

    public int getAdapterPosition() {
        return mAdapterPosition;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Same value as getPosition.
     */
    public int getMenuPosition() {
        return mPosition;
    }
}
