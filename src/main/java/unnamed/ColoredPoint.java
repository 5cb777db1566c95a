/*
 * Immutable value pairing an integer x, y position with a color string; all three are fixed by the
 * constructor.
 */
package unnamed;

public class ColoredPoint {

    private int pointX;

    private int pointY;

    private String color;

    public ColoredPoint(int pointX, int pointY, String color) {
        this.pointX = pointX;
        this.pointY = pointY;
        this.color = color;
    }

    public int getPointX() {
        return pointX;
    }

    public int getPointY() {
        return pointY;
    }

    public String getColor() {
        return color;
    }
}
