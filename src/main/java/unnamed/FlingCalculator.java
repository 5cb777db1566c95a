/*
 * Models a fling as straight-line motion along the velocity direction that slows to a stop. start
 * derives the duration and distance from the speed and must run before update. update then maps a
 * progress value through a quartic ease-out to the current position and velocity.
 */
package unnamed;

public class FlingCalculator {
    private int mStartX;
    private int mStartY;
    private int mMinX;
    private int mMaxX;
    private int mMinY;
    private int mMaxY;

    private int mDuration;

    private int mFinalX;
    private int mFinalY;

    private int mCurrX;
    private int mCurrY;
    private double mCurrVelocity;

    private int mDistance;
    private double mUnitX;
    private double mUnitY;

    public int getDuration() {
        return mDuration;
    }

    public int getCurrX() {
        return mCurrX;
    }

    public int getCurrY() {
        return mCurrY;
    }

    public void start(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY) {
        // Calculate the duration and the scroll distance.
        mStartX = startX;
        mStartY = startY;
        mMinX = minX;
        mMinY = minY;
        mMaxX = maxX;
        mMaxY = maxY;

        // Example: velocity (300, 400) gives speed 500 and unit vector (0.6, 0.8); the duration is
        // 50 times the cube root of 500, about 397 ms; the distance is 500*397/4/1000 = 49.6,
        // rounded to 50, so the end point is 30 across and 40 down.
        double speed = Math.hypot(velocityX, velocityY);
        mUnitX = speed == 0 ? 0 : velocityX / speed;
        mUnitY = speed == 0 ? 0 : velocityY / speed;

        mDuration = (int) Math.round(50 * Math.pow(Math.abs(speed), 1/3.0));
        mDistance = (int) Math.round(speed * mDuration / 4 / 1000);

        // Pre-compute the final position.
        mFinalX = computeX(1);
        mFinalY = computeY(1);
    }

    public void update(float progress) {
        // Progress above 1 is held at the end; 1-(1-p)^4 moves fastest at the start and eases to
        // zero speed.
        float clamped = Math.min(progress, 1.0f);
        float t = 1.0f - clamped;
        float viscousFluid = 1.0f - (float)Math.pow(t, 4);
        mCurrX = computeX(viscousFluid);
        mCurrY = computeY(viscousFluid);
        mCurrVelocity = computeVelocity(clamped);
    }

    private int computeX(float t) {
        int x = (int) Math.round(mStartX + mDistance * t * mUnitX);
        // The clamp applies only when the start is inside the bound, so a fling that starts past
        // the edge is not pulled back.
        if (mUnitX > 0 && mStartX <= mMaxX) {
            x = Math.min(x, mMaxX);
        } else if (mUnitX < 0 && mStartX >= mMinX) {
            x = Math.max(x, mMinX);
        }
        return x;
    }

    private int computeY(float t) {
        int y = (int) Math.round(mStartY + mDistance * t * mUnitY);
        if (mUnitY > 0 && mStartY <= mMaxY) {
            y = Math.min(y, mMaxY);
        } else if (mUnitY < 0 && mStartY >= mMinY) {
            y = Math.max(y, mMinY);
        }
        return y;
    }

    private double computeVelocity(float t) {
        if (mDuration == 0) {
            return 0;
        }
        // This is the derivative of the ease-out, scaled from per ms to per second; with the
        // example at t=0 it gives about 504.
        return mDistance * 4 * 1000 * Math.pow(1.0f - t, 3) / mDuration;
    }
}
