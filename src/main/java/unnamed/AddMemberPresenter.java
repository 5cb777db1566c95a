/*
 * Drives the add-member screen: on construction it reads the device's country data and shows its
 * name and phone code, and openCountryList lets the user pick another country whose result
 * replaces both fields. handleActivityResult also accepts a picked contact under request code 2001
 * and passes each non-empty phone number of that contact to the view. addMember hands the member
 * to the model, whose outcome returns through mHandler. On success the new member's home id is
 * posted on the event bus as a HomeIdHolder, which FamilySettingPresenter listens for to reload
 * its members.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.model.IAddMemberModel;
import com.tuya.smart.family.view.IAddMemberView;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.utils.UmengHelper;

public class AddMemberPresenter extends BasePresenter {
    private Context context;
    private IAddMemberModel model;
    private IAddMemberView view;
    /**
     * Holds the current country, seeded from CountryUtils and replaced when a country is picked.
     */
    private String countryName;
    private String countryCode;


    public AddMemberPresenter(Context context, IAddMemberView view) {
        this.context = context;
        this.view = view;
        model = new AddMemberModel(context, mHandler);
        initCountry();
    }

    private void initCountry() {
        CountryData countryData = CountryUtils.getCountryData(context);
        countryName = countryData.getCountryName();
        countryCode = countryData.getCountryCode();
        // The final true marks this as the initial value; a country picked from the list passes
        // false.
        view.setCountry(countryName, countryCode, true);
    }

    public void openCountryList() {
        // An analytics event is recorded before the list opens. Request code 1 routes the pick to
        // the first case of handleActivityResult.
        UmengHelper.event(context, "login_country");
        ((Activity) context).startActivityForResult(new Intent(context, CountryListActivity.class), 1);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // In this presenter code 3 is the failure and code 4 the success.
            case 3:
                Result result = (Result) msg.obj;
                String error = result.error;
                String errorCode = result.errorCode;
                view.addMemberFail(error, errorCode);
                break;
            case 4:
                result = (Result) msg.obj;
                MemberBean obj = (MemberBean) result.obj;
                view.addMemberSuc(obj);
                // The view receives the bean even when it is null; only a non-null member triggers
                // the home-id event.
                if(obj!=null){
                    TuyaSdk.getEventBus().post(new HomeIdHolder(obj.getHomeId()));
                }

                break;
        }
        return super.handleMessage(msg);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // COUNTRY_NAME and PHONE_CODE are read only on RESULT_OK, so a cancelled pick keeps
            // the previous country.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    countryCode = data.getStringExtra("PHONE_CODE");
                    view.setCountry(countryName, countryCode, false);
                }
                break;
            case 2001:
                if (resultCode == Activity.RESULT_OK) {
                    ContentResolver reContentResolverol = context.getContentResolver();
                    Uri contactData = data.getData();
                    if (contactData != null) {
                        // The picked contact URI is queried with all columns, and only its first
                        // row is used, to read the contact _ID.
                        Cursor cursor = reContentResolverol.query(contactData, null, null, null, null);
                        cursor.moveToFirst();
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        // Every phone row of that contact is selected by CONTACT_ID, which is
                        // placed directly into the selection string.
                        Cursor phone = reContentResolverol.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                        + " = " + contactId,
                                null,
                                null);
                        // Each non-empty number is passed in row order, so a contact with three
                        // numbers causes three updateAccount calls.
                        while (phone.moveToNext()) {
                            String usernumber = phone
                                    .getString(phone
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if (!TextUtils.isEmpty(usernumber)) {
                                view.updateAccount(usernumber);
                            }

                        }
                    }
                }
                break;
          
        }
    }

    public void addMember(MemberBean bean) {
        // This delegates to the model's addMember2; the outcome arrives as message 3 or 4.
        model.addMember2(bean);
    }

}
