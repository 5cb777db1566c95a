/*
 * Lets the user pick a phone number and a country, then shares devices or a group with that
 * number. Country and phone code come from saved preferences, the device location or a fixed
 * fallback. They can also be replaced by a contact pick or a country list, both returning through
 * onActivityResult. Validated shares go to DevShareModel, which is built with this presenter's
 * mHandler. The handleMessage switch then shows an error dialog or closes screens depending on the
 * message code.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.view.share.IAddNewPersonShareView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.location.TuyaLocationManager;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;

public class AddSharePersonPresenter extends BasePresenter {
    protected final Activity activity;
    protected final IAddNewPersonShareView view;
    /**
     * countryName and countryCode are seeded by loadCountry and replaced by a country-list result.
     * The three share methods send countryCode with the mobile number; it stays null if neither
     * has run.
     */
    private String countryName;
    protected String countryCode;
    protected DevShareModel shareModel;

    public AddSharePersonPresenter(Activity activity, IAddNewPersonShareView view) {
        this.activity = activity;
        this.view = view;
        // The model gets this presenter's mHandler; messages on it are handled in handleMessage.
        // onDestroy must also pass destruction on to the model.
        shareModel = new DevShareModel(activity, mHandler);
    }

    /**
     * handle result from other app
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 and 1002 are the request codes used by pickContact and openCountryList; any other
        // code is ignored.
        switch (requestCode) {
            // contact
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    ContentResolver reContentResolverol = activity.getContentResolver();
                    Uri contactData = data.getData();
                    if (contactData != null) {
                        // The picked contact's _ID is read from the first row of its cursor, then
                        // the phone table is queried for every row with that contact id.
                        Cursor cursor = reContentResolverol.query(contactData, null, null, null, null);
                        cursor.moveToFirst();
                        String contactId = cursor.getString(cursor.getColumnIndex(
                                ContactsContract.Contacts._ID));
                        //get phone by contactId
                        Cursor phone = reContentResolverol.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);

                        // Each non-empty number is passed to fillMobile in turn, so a contact with
                        // several numbers leaves the field showing the last one.
                        while (phone.moveToNext()) {
                            String usernumber = phone.getString(phone.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if (!TextUtils.isEmpty(usernumber)) {
                                fillMobile(usernumber);
                            }
                        }
                        phone.close();
                    }
                }
                break;
            // country
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    // Name and phone code are read from the COUNTRY_NAME and PHONE_CODE extras and
                    // shown together in the view.
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    //phone country code
                    countryCode = data.getStringExtra("PHONE_CODE");
                    view.setCountry(countryName, countryCode);
                }
                break;
            default:
                break;
        }

    }

    private void fillMobile(String userNum) {
        // Spaces, "+86" and hyphens are stripped, so "+86 123-4567" becomes "1234567".
        view.setMobile(userNum.replace(" ", "").replace("+86", "").replace("-", ""));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // -30 shows the Result's error text in a dialog. 41 closes the earlier activity and this
        // one, then posts a CloseEvent. 53 only finishes this activity. Every message, handled or
        // not, is also passed to super.handleMessage.
        switch (msg.what) {
            case -30: {
                Result result = (Result) msg.obj;
                DialogUtil.showMessageDialog((Context) activity, (CharSequence) result.error, (DialogInterface.OnClickListener) null);
                break;
            }
            case 41: {
                EventSender.closeBeforeActivity();
                activity.finish();
                TuyaSmartSdk.getEventBus().post(new CloseEvent());
                break;
            }
            case 53:
                activity.finish();
                break;
        }
        return super.handleMessage(msg);
    }


    protected boolean checkMobile(String mobile) {
        // An empty or invalid number shows a toast and returns false, so the share methods never
        // reach the model with it.
        if (TextUtils.isEmpty(mobile) || AccountUtil.isInvalidMobile(mobile)) {
            ToastUtil.showToastRes(activity, R.string.username_phone_is_null);
            return false;
        }
        return true;
    }

    public void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        ActivityUtils.startActivityForResult(activity, intent, 1001, 0, false);
    }

    public void openCountryList() {
        Bundle bundle = new Bundle();
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "country_list", bundle, 1002));
    }

    /**
     * share to family member
     */
    public void shareDevices(ArrayList<String> devIds) {
        String account = view.getMobile();
        String countryCode = this.countryCode;
        // The home id is read from the current home at the moment of the call, not cached.
        long homeId = HomeManager.getInstance().getCurrentHomeId();
        if (checkMobile(account)) {
            shareModel.addShare2(homeId, countryCode, account, devIds, false);
        }
    }

    /**
     * share to non-family member
     */
    public void shareDevicesQuick(ArrayList<String> devIds) {
        String account = view.getMobile();
        String countryCode = this.countryCode;
        long homeId = HomeManager.getInstance().getCurrentHomeId();
        if (checkMobile(account)) {
            shareModel.addShareByHomeId(homeId, countryCode, account, devIds);
        }
    }

    public void shareToGroup(long groupId) {
        String account = view.getMobile();
        String countryCode = this.countryCode;
        long homeId = HomeManager.getInstance().getCurrentHomeId();
        if (checkMobile(account)) {
            shareModel.addGroupShare(homeId, countryCode, account, groupId);
        }
    }

    public void loadCountry() {
        countryName = PreferencesGlobalUtil.getString("countryName");
        countryCode = PreferencesGlobalUtil.getString("phoneCode");
        // Saved preferences win; the location is consulted only when either saved value is empty.
        if (TextUtils.isEmpty(countryName) || TextUtils.isEmpty(countryCode)) {
            // Get user's current location.
            LocationBean bean = TuyaLocationManager.getInstance(activity).getLocation();
            // Location values are used only when they carry a country code and their language
            // equals the app's current language. Otherwise the code falls back to 86 with the
            // China name when isChina holds, else 1 with the USA name.
            if (TextUtils.isEmpty(bean.getCountryCode())
                    || !TextUtils.equals(bean.getLang(), TyCommonUtil.getLang(activity))) {
                if (AccountUtil.isChina(activity)) {
                    countryCode = "86";
                    countryName = activity.getString(R.string.login_China);
                } else {
                    countryCode = "1";
                    countryName = activity.getString(R.string.login_USA);
                }
            } else {
                countryCode = bean.getPhoneCode();
                countryName = bean.getCountryName();
            }
        }
        // The view receives whichever pair was settled above.
        view.setCountry(countryName, countryCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shareModel.onDestroy();
    }
}
