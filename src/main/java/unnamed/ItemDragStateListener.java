/*
 * Swaps a list row's background while it is dragged, and restores the white selector once the row
 * is idle again.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import com.tuya.smart.family.R;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;

public class ItemDragStateListener implements OnItemStateChangedListener {

    private Context context;

    public ItemDragStateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemStateChanged(RecyclerView.ViewHolder itemView, int actionState) {
        // 2: 拖动中, 0: 空闲
        if (actionState == 2){
            // Any state other than 2 or 0 leaves the background as it is.
            itemView.itemView.setBackgroundResource(R.drawable.family_bg_drag);
        } else if(actionState == 0){
            // The stored context supplies the drawable, so it must outlive the list.
            ViewCompat.setBackground(itemView.itemView, ContextCompat.getDrawable(context, R.drawable.family_selector_white));
        }
    }

}
