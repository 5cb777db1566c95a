/*
 * Backs a map screen where the user picks a location. A LatLng is turned into a PlaceModel
 * request, either a city lookup by coordinates or an address lookup. Results come back on the
 * handler, which stores the returned place and shows its best available name in black, or a "can
 * not locate" text in red. confirmPlace posts the last stored place through EventSender.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.IPlaceLocationView;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.event.EventSender;

public class PlaceLocationPresenter extends BasePresenter {
    private final Context context;
    private final IPlaceLocationView view;
    private PlaceModel model;
    private PlaceFacadeBean selectedPlace;


    public PlaceLocationPresenter(Context context, IPlaceLocationView view) {
        this.context = context;
        this.view = view;
        model = new PlaceModel(context, mHandler);
    }

    public void requestCityByLatLng(LatLng latLng) {
        String lat = String.valueOf(latLng.latitude);
        String lon = String.valueOf(latLng.longitude);
        // The model takes longitude before latitude, the same order PlaceChoosePresenter uses.
        model.requestPlaceByCoordinates(lon, lat);
    }

    public void requestAddressByLatLng(LatLng latLng, Context context) {
        model.requestPlaceByLatLng(latLng, context);
    }

    public void moveCameraToCenter(GoogleMap googleMap, LatLng centerPostion) {
        // Centres the camera at a fixed zoom level of 9 with no animation.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerPostion, 9.0F));
    }

    public void confirmPlace() {
        // Posts whatever place arrived last, which is null before any result has come back.
        EventSender.placeChoose(selectedPlace);
    }


    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                // Message 1 shows the red text and leaves selectedPlace unchanged.
                view.updateCityName(context.getResources().getString(R.string.can_not_locate), Color.RED);
                break;

            case 2: {
                Result result = (Result) msg.obj;
                // The place is stored even when its city is empty, so confirmPlace can still post
                // it.
                selectedPlace = (PlaceFacadeBean) result.getObj();
                if (!TextUtils.isEmpty(selectedPlace.getCity())) {
                    view.updateCityName(selectedPlace.getCity(), Color.BLACK);
                } else {
                    view.updateCityName(context.getResources().getString(R.string.can_not_locate), Color.RED);
                }

                break;
            }
            case 7: {
                Result result = (Result) msg.obj;
                selectedPlace = (PlaceFacadeBean) result.getObj();
                // Shows the most specific available text: address, then area, then city, and falls
                // back to the red "can not locate" text when all three are empty.
                if (!TextUtils.isEmpty(selectedPlace.getAddress())) {
                    view.updateCityName(selectedPlace.getAddress(), Color.BLACK);
                } else if (!TextUtils.isEmpty(selectedPlace.getArea())) {
                    view.updateCityName(selectedPlace.getArea(), Color.BLACK);
                } else if (!TextUtils.isEmpty(selectedPlace.getCity())) {
                    view.updateCityName(selectedPlace.getCity(), Color.BLACK);
                } else {
                    view.updateCityName(context.getResources().getString(R.string.can_not_locate), Color.RED);
                }

                break;
            }

        }
        return super.handleMessage(msg);
    }
}
