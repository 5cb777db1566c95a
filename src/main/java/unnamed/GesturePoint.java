/*
 * One node of the gesture grid: its pixel bounds, a precomputed center, its index, and the
 * ImageView whose background shows its state. setHighlighted records the flag and swaps the
 * drawable between selected and normal. showErrorState shows the error drawable only.
 */
package unnamed;

import android.widget.ImageView;

import com.tuya.smart.personal.R;

public class GesturePoint {
	// positions
	private int leftX;
	private int rightX;
	private int topY;
	private int bottomY;
	// position center
	private int centerX;
	private int centerY;

	// points which have been passed
	private boolean highlighted;
	private ImageView image;
	private int index;

	public GesturePoint(int leftX, int rightX, int topY, int bottomY, final ImageView image, final int index) {
		super();
		this.leftX = leftX;
		this.rightX = rightX;
		this.topY = topY;
		this.bottomY = bottomY;

		this.image = image;

		// Integer division floors the center: bounds 0 and 101 give 50. The center is computed
		// once here and no setter changes the bounds afterwards.
		centerX = (leftX+rightX)/2;
		centerY = (topY+bottomY)/2;

		this.index = index;
	}

	public int getLeftX() {
		return leftX;
	}

	public int getRightX() {
		return rightX;
	}

	public int getTopY() {
		return topY;
	}

	public int getBottomY() {
		return bottomY;
	}

	public int getCenterX() {
		return centerX;
	}

	public int getCenterY() {
		return centerY;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highLighted) {
		this.highlighted = highLighted;
		if (highLighted) {
			image.setBackgroundResource(R.drawable.personal_gesture_node_selected_gray);
		} else {
			image.setBackgroundResource(R.drawable.personal_gesture_node_normal);
		}
	}

	/**
	 * Leaves highlighted unchanged, so isHighlighted still reports the earlier flag.
	 */
	public void showErrorState() {
		image.setBackgroundResource(R.drawable.personal_gesture_node_error);
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Hash and equality use only the four bounds and the image; index and highlighted are ignored,
	 * so two points with the same bounds and image are equal even with different indices.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + bottomY;
		result = prime * result + ((image == null) ? 0 : image.hashCode());
		result = prime * result + leftX;
		result = prime * result + rightX;
		result = prime * result + topY;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GesturePoint other = (GesturePoint) obj;
		if (bottomY != other.bottomY){
			return false;
		}
		if (image == null) {
			if (other.image != null){
				return false;
			}
		} else if (!image.equals(other.image)){
			return false;
		}
		if (leftX != other.leftX){
			return false;
		}
		if (rightX != other.rightX){
			return false;
		}
		if (topY != other.topY){
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "Point [leftX=" + leftX + ", rightX=" + rightX + ", topY="
				+ topY + ", bottomY=" + bottomY + "]";
	}


}
