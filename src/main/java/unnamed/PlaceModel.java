/*
 * Looks up city information for a location and hands it back through BaseModel's result callbacks.
 * All three entry points share one MiscDataBusiness client. Two of them send a longitude/latitude
 * pair to getCityInfoByPosition, and one asks getCityInfoList for a country code. Each passes an
 * anonymous Business.ResultListener that casts the untyped payload and forwards it with a fixed
 * result code: 1 for failure and 2 for success with coordinates, 3 and 4 for country lists, and 7
 * for LatLng success. The LatLng path also fills the server answer in from the platform Geocoder
 * before reporting it, and onDestroy releases the shared client.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.R;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlaceModel extends BaseModel {
    /**
     * Created once in the constructor and shared by all three request methods; onDestroy passes
     * teardown on to the client's own onDestroy.
     */
    private MiscDataBusiness placeRequest;

    public PlaceModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        placeRequest = new MiscDataBusiness();
    }

    public void requestPlaceByCoordinates(String lon, String lat) {
        // Casting mContext to Activity requires the model to be built with an Activity context,
        // otherwise this line throws ClassCastException. The permission request runs before the
        // coordinate check, so it is issued even when the lookup is skipped.
        CheckPermissionUtils.requestPermission((Activity) mContext, Manifest.permission.ACCESS_COARSE_LOCATION, 1, "");
        // Both strings must be non-null and non-empty; otherwise no request is made and only a
        // toast with the location_permission string is shown, so no result code is delivered.
        if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
            placeRequest.getCityInfoByPosition(lon, lat, new Business.ResultListener() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Object o, String s) {
                    handleFailure(businessResponse,(PlaceFacadeBean) o,s);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                    handleSuccess(businessResponse,(PlaceFacadeBean) o,s);
                }

                public void handleFailure(BusinessResponse businessResponse, PlaceFacadeBean placeCityBean, String s) {
                    resultError(1, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                public void handleSuccess(BusinessResponse businessResponse, PlaceFacadeBean placeCityBean, String s) {
                    resultSuccess(2,placeCityBean);
                }
            });
        }else {
            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.location_permission));
        }
    }

    public void requestPlaceByCountryCode(String countryCode) {
        // Success delivers the whole list under code 4; failure reports code 3 with the response's
        // error code and message. The payload is cast to a raw ArrayList without checking its
        // element type.
        placeRequest.getCityInfoList(countryCode, new Business.ResultListener(){

            @Override
            public void onFailure(BusinessResponse businessResponse, Object o, String s) {
                handleFailure(businessResponse,(ArrayList)o,s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                handleSuccess(businessResponse,(ArrayList)o,s);
            }

            public void handleFailure(BusinessResponse businessResponse, ArrayList<PlaceFacadeBean> placeCityBean, String s) {
                resultError(3,businessResponse.getErrorCode(),businessResponse.getErrorMsg());
            }

            public void handleSuccess(BusinessResponse businessResponse, ArrayList<PlaceFacadeBean> placeCityBean, String s) {
                resultSuccess(4,placeCityBean);
            }
        });
    }

    /**
     * Same flow as requestPlaceByCoordinates but takes a LatLng, and the context argument is used
     * only to build the Geocoder on success. Success is reported as code 7, while failure shares
     * code 1 with the coordinate path.
     */
    public void requestPlaceByLatLng(final LatLng latLng, final Context context) {
        CheckPermissionUtils.requestPermission((Activity) mContext, Manifest.permission.ACCESS_COARSE_LOCATION, 1, "");
        if (!TextUtils.isEmpty(String.valueOf(latLng.longitude)) && !TextUtils.isEmpty(String.valueOf(latLng.latitude))) {
            placeRequest.getCityInfoByPosition(String.valueOf(latLng.longitude), String.valueOf(latLng.latitude), new Business.ResultListener() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Object o, String s) {
                    handleFailure(businessResponse,(PlaceFacadeBean) o,s );
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                    handleSuccess(businessResponse, (PlaceFacadeBean)o, s);
                }

                public void handleFailure(BusinessResponse businessResponse, PlaceFacadeBean placeCityBean, String s) {
                    resultError(1, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

                public void handleSuccess(BusinessResponse businessResponse, PlaceFacadeBean placeCityBean, String s) {
                    // fill in address and missing city details from the local geocoder
                    Geocoder geocoder = new Geocoder(context);
                    String address = "";
                    try {
                        // Asks the Geocoder for at most one address at the same point; a null or
                        // empty list leaves the server bean exactly as it came back.
                        List<Address> addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                        if (addressList != null && !addressList.isEmpty()) {
                            Address location = addressList.get(0);
                            for (int i = 0; i <= location.getMaxAddressLineIndex(); i++) {
                                // Every address line from index 0 through getMaxAddressLineIndex
                                // is appended with no separator, so lines "A" and "B" become "AB".
                                address += (i == 0) ? (location.getAddressLine(i)) : ("" + location.getAddressLine(i));
                            }
                            // Province and city from the geocoder are used only when the server
                            // returned no city, so a server city is never overwritten; the city
                            // prefers the locality and falls back to the admin area.
                            if (TextUtils.isEmpty(placeCityBean.getCity())) {
                                placeCityBean.setProvince(location.getAdminArea());
                                if (!TextUtils.isEmpty(location.getLocality())) {
                                    placeCityBean.setCity(location.getLocality());
                                } else {
                                    placeCityBean.setCity(location.getAdminArea());
                                }
                            }
                            placeCityBean.setAddress(address);
                        }
                    } catch (IOException e) {
                        // A geocoder IOException is only printed, and execution still reaches
                        // resultSuccess with the server bean unchanged.
                        e.printStackTrace();
                    }
                    resultSuccess(7, placeCityBean);
                }
            });
        }else {
            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.location_permission));
        }
    }


    @Override
    public void onDestroy() {
        placeRequest.onDestroy();
    }
}
