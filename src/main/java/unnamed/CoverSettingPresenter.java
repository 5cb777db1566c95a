/*
 * Loads the list of cover background images for a scene and passes it to the view. loadBackgrounds
 * asks the model, which was built with this presenter's handler. Message 1 brings the image string
 * list to updateData, and message 2 brings an error to getBgFail.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.house.model.ICoverSettingModel;
import com.tuya.smart.scene.house.view.ICoverSettingView;

import java.util.List;

/**
 * 封面背景设置的Presenter
 */
public class CoverSettingPresenter extends BasePresenter {

    private ICoverSettingModel model;
    private ICoverSettingView view;

    public CoverSettingPresenter(Context context, ICoverSettingView view) {
        this.model = new CoverSettingModelImpl(context, mHandler);
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {
            case 1:
                result = (Result) msg.obj;
                // The result object is cast unchecked to a list of strings.
                List<String> list = (List<String>) result.getObj();
                view.updateData(list);
                break;

            case 2:
                result = (Result) msg.obj;
                view.getBgFail(result.error);
                break;

        }
        return super.handleMessage(msg);
    }

    public void loadBackgrounds() {
        model.loadCoverList();
    }
}
