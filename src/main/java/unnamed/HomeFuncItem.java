/*
 * Holds an id, a title and a selected flag for a home function item, with equality decided by the
 * id alone.
 */
package unnamed;

import com.tuya.smart.homepage.family.adapter.item.IHomeFuncItem;

public class HomeFuncItem implements IHomeFuncItem {
    private long itemId;
    private boolean selected;
    private String title;

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HomeFuncItem that = (HomeFuncItem) o;

        // Title and selection are ignored, so two items with the same id are equal.
        return itemId == that.itemId;

    }

    @Override
    public int hashCode() {
        // Folds 64 bits into 32 as Long.hashCode does: for id 0x100000001 the two halves XOR to
        // 0x100000000, which casts to 0.
        return (int) (itemId ^ (itemId >>> 32));
    }
}
