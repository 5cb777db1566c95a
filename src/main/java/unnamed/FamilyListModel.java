/*
 * Keeps the selectable home entries for a family picker and the current-home choice in
 * FamilyManager. showDialog registers familyObserver, and onDestroy2, also called by onDestroy,
 * unregisters it. loadFuncItems asks FamilyManager for the family list, and each change reported
 * to the observer rebuilds the entries with the current home marked selected, then posts message
 * 10102. selectFamilyItem moves the selection, updates FamilyManager's current home and posts
 * 10101 when it changed anything.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.family.adapter.item.IHomeFuncItem;
import com.tuya.smart.homepage.family.model.IHomeFuncModel;
import com.syteno.stencil.manager.FamilyManager;

import java.util.ArrayList;
import java.util.List;

public class FamilyListModel extends BaseModel implements IHomeFuncModel {

    private FamilyManager.OnFamilyObserver familyObserver = new FamilyManager.OnFamilyObserver() {
        @Override
        public void onFamilyChanged(long mCurrentHomeId, String name, List<HomeBean> homeBeans) {
            updateFamilyItems(homeBeans);
        }
    };

    /**
     * Same list object for the model's lifetime; it is refilled in place, so references from
     * getFuncItems see each rebuild.
     */
    private List<IHomeFuncItem> funcItems = new ArrayList<>();

    public FamilyListModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void loadFuncItems() {
        FamilyManager.getInstance().requestFamilyList();
    }

    @Override
    public void showDialog() {
        FamilyManager.getInstance().registerObserver(familyObserver);
    }

    @Override
    public void onDestroy2() {
        FamilyManager.getInstance().unregisterObserver(familyObserver);
    }

    @Override
    public List<IHomeFuncItem> getFuncItems() {
        return funcItems;
    }

    @Override
    public boolean selectFamilyItem(HomeFuncItem familyItem) {
        // Example: H1 is selected and H2 is chosen, so H1 is cleared, H2 is selected and made
        // current, 10101 is posted and true returned. Choosing the already selected item stops the
        // scan there and returns false. An item matching nothing clears every selection and
        // returns false.
        boolean hasUpdate = false;
        for (IHomeFuncItem iHomeFuncItem : funcItems) {
            if (!familyItem.equals(iHomeFuncItem)) {
                if (iHomeFuncItem instanceof HomeFuncItem) {
                    ((HomeFuncItem) iHomeFuncItem).setSelected(false);
                }
            } else {
                if (((HomeFuncItem) iHomeFuncItem).isSelected()) {
                    break;
                } else {
                    hasUpdate = true;
                    ((HomeFuncItem) iHomeFuncItem).setSelected(true);
                    FamilyManager.getInstance().updateCurrentFamilyId(((HomeFuncItem) iHomeFuncItem).getItemId());
                }
            }
        }

        if (hasUpdate) {
            mHandler.sendEmptyMessage(10101);
        }

        return hasUpdate;
    }

    private void updateFamilyItems(List<HomeBean> list) {
        List<IHomeFuncItem> homeList = new ArrayList<>();
        // With current id -1 and a nonempty list, the first home becomes current before the flags
        // are set, so it is the one marked selected.
        if (FamilyManager.getInstance().getCurrentHomeId() == -1 && !list.isEmpty()) {
            FamilyManager.getInstance().updateCurrentFamilyId(list.get(0).getHomeId());
        }

        for (HomeBean homeBean : list) {
            HomeFuncItem item = new HomeFuncItem();
            item.setTitle(homeBean.getName());
            item.setItemId(homeBean.getHomeId());
            if (FamilyManager.getInstance().getCurrentHomeId() == homeBean.getHomeId()) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }

            homeList.add(item);
        }
        // Items are built in a separate list and swapped in whole before 10102 is posted.
        funcItems.clear();
        funcItems.addAll(homeList);
        mHandler.sendEmptyMessage(10102);
    }

    @Override
    public void onDestroy() {
        onDestroy2();
    }
}
