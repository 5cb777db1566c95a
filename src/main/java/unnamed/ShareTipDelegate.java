/*
 * Adapter delegate that claims a row of the home list when the item at that position is a
 * HomeUIShareTip, and leaves the display to StyleTipDelegate.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.tuya.android.mist.api.Env;
import com.tuya.smart.homepage.family.adapter.delegate.StyleTipDelegate;
import com.tuya.smart.homepage.family.bean.HomeUIShareTip;
import com.tuya.smart.homepage.family.bean.IHomeUIItem;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShareTipDelegate extends StyleTipDelegate {

    @Override
    protected boolean isForViewType(@NonNull Object items, int position) {
        // The untyped items are cast to a list of IHomeUIItem; position must be a valid index,
        // since List.get throws otherwise.
        return isShareTipItem((List<IHomeUIItem>) items, position);
    }


    public ShareTipDelegate(String name, LayoutInflater from, WeakReference<Context> contextRef, Env env) {
        super(name, from, contextRef, env);
    }

    protected boolean isShareTipItem(@NonNull List<IHomeUIItem> items, int position) {
        return items.get(position) instanceof HomeUIShareTip;
    }
}
