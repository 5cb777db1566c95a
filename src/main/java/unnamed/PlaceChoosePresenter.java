/*
 * Drives a city-picking screen. loadLocation asks PlaceModel for the places in the device's
 * country and, when a last location is known, for the place at those coordinates; answers come
 * back on the handler. Message 4 delivers the list, marking the entry whose city id matches the
 * intent's city index; message 2 stores the located place for confirmSelection; messages 1 and 3
 * show the result error as a toast. A chosen place is posted through EventSender.placeChoose and
 * the activity is finished.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.view.IPlaceChooseView;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.location.TuyaLocationManager;

import java.util.ArrayList;

public class PlaceChoosePresenter extends BasePresenter {
    private final Context context;
    private final IPlaceChooseView view;
    private PlaceModel placeModel;
    private PlaceFacadeBean selectedPlace;
    private String cityIndex;

    public PlaceChoosePresenter(Context context, IPlaceChooseView view) {
        this.context = context;
        this.view = view;
        placeModel = new PlaceModel(context, mHandler);
        // The cast requires the context to be an Activity; the index extra may be absent, which
        // leaves no entry pre-selected.
        cityIndex = ((Activity) context).getIntent().getStringExtra("intent_select_city_index");
    }


    public void loadLocation() {
        // "cn" is passed as the fallback code and is also used if the lookup returns an empty
        // string.
        String cn = TuyaUtil.getCountryCode(context, "cn");
        if (TextUtils.isEmpty(cn)) {
            cn = "cn";
        }
        placeModel.requestPlaceByCountryCode(cn);
        // The coordinate request is sent only when a location is known; longitude goes before
        // latitude.
        LocationBean locationBean = TuyaLocationManager.getInstance(context).getLocation();
        if (locationBean != null)
            placeModel.requestPlaceByCoordinates(String.valueOf(locationBean.getLon()), String.valueOf(locationBean.getLat()));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case 1:
            case 3: {
                Result result = (Result) msg.obj;
                view.showToast(result.getError());
                break;
            }
            case 2: {
                Result result = (Result) msg.obj;
                selectedPlace = (PlaceFacadeBean) result.getObj();
                view.setLocationCityName(selectedPlace);
                break;
            }
            case 4: {
                Result result = (Result) msg.obj;
                ArrayList<PlaceFacadeBean> list = (ArrayList<PlaceFacadeBean>) result.getObj();
                if (!TextUtils.isEmpty(cityIndex)) {
                    // The index must parse as a long, or parseLong throws; every place with a
                    // matching city id is marked chosen.
                    long sel = Long.parseLong(cityIndex);
                    for (PlaceFacadeBean facadeBean : list) {
                        if (sel == facadeBean.getCityId()) {
                            facadeBean.setChoose(true);
                        }
                    }
                }
                view.updatePlaceList(list);
                break;
            }
        }
        return super.handleMessage(msg);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released after the base presenter.
        placeModel.onDestroy();
    }

    public void onPlaceChosen(PlaceFacadeBean place) {
        EventSender.placeChoose(place);
        view.finishActivity();
    }

    public void confirmSelection() {
        // Does nothing until a message-2 result has stored a located place.
        if (selectedPlace != null) {
            onPlaceChosen(selectedPlace);
        }
    }

}
