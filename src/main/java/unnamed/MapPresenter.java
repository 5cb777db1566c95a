/*
 * Saves a family's location: with no family bean it reports success at once by posting code 1 to
 * its own handler. Otherwise the model updates the location and answers with 1 or 2, which
 * handleMessage turns into saveAddressSuc or saveAddressFail.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.IMapModel;
import com.tuya.smart.family.view.IMapView;

public class MapPresenter extends BasePresenter {
    private IMapModel model;
    private IMapView view;

    public MapPresenter(Context context, IMapView view) {
        model = new MapModel(context, mHandler);
        this.view = view;
    }

    public void saveAddress(FamilyBean familyBean) {
        if (familyBean == null) {
            // A null bean skips the model and goes straight to the success path.
            mHandler.sendEmptyMessage(1);
        } else {
            model.updateFamilyLocation(familyBean);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                view.saveAddressSuc();
                break;

            case 2:
                Result result = (Result) msg.obj;
                String error = result.error;
                String errorCode = result.errorCode;
                view.saveAddressFail(error, errorCode);
                break;
        }
        return super.handleMessage(msg);
    }
}
