/*
 * Immutable float x, y pair; the no-argument constructor leaves both coordinates at 0.0f.
 */
package unnamed;

public class FloatPoint {

    private float pointX;

    private float pointY;

    public FloatPoint() {
    }

    public FloatPoint(float pointX, float pointY) {
        this.pointX = pointX;
        this.pointY = pointY;
    }

    public float getPointX() {
        return pointX;
    }

    public float getPointY() {
        return pointY;
    }
}
