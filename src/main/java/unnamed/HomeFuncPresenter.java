/*
 * Links a function-item view to FamilyListModel. The model gets mHandler and reports back through
 * messages 10100, 10101 and 10102, and each of them pushes the model's current items to the view.
 * refreshFuncList shows the model's dialog before loading, while reloadFuncData reloads without
 * one. onDestroy tears the model down through BaseModel, so the model must be one.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.family.model.IHomeFuncModel;
import com.tuya.smart.homepage.family.view.IHomeFuncView;

public class HomeFuncPresenter extends BasePresenter {

    private IHomeFuncView view;
    private IHomeFuncModel model;

    public HomeFuncPresenter(Context context, IHomeFuncView view) {
        super(context);
        this.view = view;
        model = new FamilyListModel(context, mHandler);
    }

    public boolean checkFamilyItem(HomeFuncItem familyItem) {
        return model.selectFamilyItem(familyItem);
    }

    public void refreshFuncList() {
        model.showDialog();
        model.loadFuncItems();
    }

    public void reloadFuncData() {
        model.reloadData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10100:
                view.setFuncItems(model.getFuncItems());
                break;
            case 10101:
                view.setFuncItems(model.getFuncItems());
                break;
            case 10102:
                view.setFuncItems(model.getFuncItems());
                // 10102 also calls clearFuncItems right after setting the items.
                view.clearFuncItems();
                break;
            default:
                // Other messages go to BasePresenter.
                return super.handleMessage(msg);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseModel) model).onDestroy();
    }
}
