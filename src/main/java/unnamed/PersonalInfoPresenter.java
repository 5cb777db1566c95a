/*
 * Drives the personal-info screen by turning menu taps into routes, dialogs or activities, and
 * turning results that come back through mHandler into user-record updates, toasts and list
 * refreshes. PersonalInfoModelImpl and a lazily built AvatarUploadModel both post their outcomes
 * to the same mHandler, so handleMessage is where remote results land. The avatar flow goes
 * through the camera (request 1) or straight to CropActivity (request 2). The cropped bitmap is
 * then compressed into a per-user temp file and uploaded. A crop result that arrives while the
 * storage permission check fails is held in pendingIntent until handlePendingData runs. The style
 * name from the mist config chooses between the plain routes and the templated style1 routes.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mistbase.bean.MistConfigBean;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;
import com.tuya.smart.personal.base.activity.TerminateHybridBrowserActivity;
import com.tuya.smart.personal.base.model.IPersonalInfoView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.enums.TempUnitEnum;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.TemperatureUpdateModel;
import com.syteno.stencil.global.model.AvatarUploadModel;
import com.syteno.stencil.provider.TuyaGWDetailContentProvider;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.FamilyDialogUtils;
import com.syteno.stencil.utils.ImageUtil;
import com.syteno.stencil.utils.LoginHelper;
import com.syteno.stencil.utils.StorageUtil;
import com.syteno.stencil.utils.TemperatureUtils;
import com.syteno.stencil.utils.UmengHelper;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PersonalInfoPresenter extends BasePresenter {

    private final Activity activity;

    private IPersonalInfoView view;

    private PersonalInfoModelImpl model;

    private AvatarUploadModel avatarUploadModel;

    /**
     * Loaded once in the constructor; its phone-bind entry supplies the template id for the styled
     * binding page.
     */
    private MistConfigBean styleConfig;

    /**
     * Null, empty or "style0" selects the plain routes; any other value selects the templated
     * ones. It is read only once, so later config changes are not seen.
     */
    private String styleName;

    /**
     * Crop result held until storage permission is available; cleared by handlePendingData and
     * onDestroy.
     */
    private Intent pendingIntent;

    public PersonalInfoPresenter(Activity activity, IPersonalInfoView view) {
        this.activity = activity;
        this.view = view;
        // The model gets mHandler, so its results come back through handleMessage below.
        model = new PersonalInfoModelImpl(activity, mHandler);
        MistConfigManager configLoader = MistConfigManager.getInstance();
        // The config file is loaded only if the manager has nothing yet, so a config loaded
        // earlier elsewhere is kept.
        if (!configLoader.isLoaded()){
            configLoader.loadConfig(activity,"mist_style1_config.json");
        }
        styleConfig =configLoader.getConfig();
        styleName = styleConfig.getStyleName();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message is cast to Result. For the empty messages 20 and 6, obj is null, and those
        // branches never read it.
        Result result = (Result)msg.obj;
        switch (msg.what) {
            // Nickname update succeeded; the Result carries the new name, which saveNickName
            // stores locally.
            case 2:
                saveNickName((String)result.getObj());
                break;
            case 1:
                ToastUtil.showToast(activity, result.error);
                LoadingDialogUtil.dismissLoading();
                break;
            // Avatar upload succeeded; the Result carries the new head-picture address. It is
            // written into the cached user and saved before listeners and the view are told.
            case 20001:
                String headPic = (String) result.getObj();
                User user = TuyaHomeSdk.getUserInstance().getUser();
                user.setHeadPic(headPic);
                TuyaHomeSdk.getUserInstance().saveUser(user);
                EventSender.personalInfoChanged();
                view.updateHeadPic(headPic);
                LoadingDialogUtil.dismissLoading();
                break;
            case 3:
                ToastUtil.showToast(activity, result.error);
                LoadingDialogUtil.dismissLoading();
                break;
            // Session no longer usable, so the screen leaves for login.
            case 4:
                goToLogin();
                break;
            case 5:
                ToastUtil.showToast(activity, result.error);
                break;
            case 20:
                refreshItemList();
                break;
            // Re-sent as 20 so the refresh runs on a later handler pass rather than inline.
            case 6:
                mHandler.sendEmptyMessage(20);
                break;
            case 10000:
                ToastUtil.showToast(activity, result.error);
                LoadingDialogUtil.dismissLoading();
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Pushes the model's current menu list to the view; reached through message 20 after nickname
     * or temperature changes.
     */
    public void refreshItemList() {
        view.updateItemList(model.getMenus());
    }
    /**
     * The loading spinner shown here is dismissed by whichever success or error message
     * handleMessage receives next.
     */
    public void updateTitle(String titleName) {
        LoadingDialogUtil.showLoading(activity, R.string.loading);
        model.updateNickName(titleName);
    }

    private void saveNickName(String nickName) {
        // The user is saved before the change event is sent, so listeners that re-read the user
        // see the new name.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        user.setNickName(nickName);
        TuyaHomeSdk.getUserInstance().saveUser(user);
        EventSender.personalInfoChanged();
        LoadingDialogUtil.dismissLoading();
        mHandler.sendEmptyMessage(20);
    }

    /**
     * Dispatches on the menu tag; tags not listed fall through and do nothing.
     */
    public void onMenuItemClick(IMenuBean bean) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        switch (bean.getTag()) {
            case "bind_phone":
                String tag;
                // An empty mobile means a first binding; otherwise the route is for changing the
                // bound number.
                if (TextUtils.isEmpty(user.getMobile())) {
                    tag = "bind_cellphone";
                } else {
                    tag = "bind_cellphone_change";
                }
                // In the plain style the tag is opened directly. Any other style opens the
                // templated binding page, with the template id from the config and a data map
                // whose mode is phone_bind.
                if (TextUtils.isEmpty(styleName)|| "style0".equals(styleName)){
                    UrlRouter.open(activity, tag);
                }else{
                    Map tempdata = new HashMap<>();
                    tempdata.put("mode","phone_bind");
                    Bundle bundle = new Bundle();
                    bundle.putString("_title_", activity.getString(R.string.mobile_binding));
                    bundle.putString("_template_id_", styleConfig.getPhoneBind().getName());
                    bundle.putString("_template_json_", "");
                    bundle.putSerializable("_template_data_", (Serializable)tempdata);
                    bundle.putBoolean("_scroll_", false);
                    bundle.putBoolean("_needlogin_", true);
                    bundle.putString("style",styleConfig.getStyleName());
                    RouteBuilder builder = new RouteBuilder(activity, "bind_cellphonestyle1");
                    builder.putExtras(bundle);
                    UrlRouter.execute(builder);
                }
                break;
            case "nick_name":
                view.reNickName(model.getNickName());
                break;
            case "change_password":
                String strAccount;
                int accountType;
                // Mobile takes priority over email (account type 1 versus 0). With neither, the
                // user is asked to bind a phone instead.
                if (!TextUtils.isEmpty(user.getMobile())) {
                    accountType = 1;
                    strAccount = AccountUtil.formatMobileAccount(user.getMobile());
                   // The plain style confirms the account on account_confirm in mode 2. Styled
                   // builds pass the same facts as a map to change_password; both use request code
                   // 0.
                   if (TextUtils.isEmpty(styleName)|| "style0".equals(styleName)) {
                       Bundle bundle = new Bundle();
                       bundle.putString("extra_country_code", user.getPhoneCode());
                       bundle.putString("extra_account", strAccount);
                       bundle.putInt("extra_account_confirm_mode", 2);
                       bundle.putInt("extra_account_platform", accountType);
                       UrlRouter.execute(new RouteBuilder(activity, "account_confirm").putExtras(bundle).setRequestCode(0));
                   }else{
                       Map data = new HashMap<>();
                       data.put("username", strAccount);
                       data.put("countryCode",user.getPhoneCode());
                       data.put("mode",2);
                       data.put("isPhoneType",true);
                       data.put("title",activity.getString(R.string.ty_input_validate_code));
                       Bundle bundle = new Bundle();
                       bundle.putSerializable("obj", (Serializable) data);
                       UrlRouter.execute(new RouteBuilder(activity, "change_password").putExtras(bundle).setRequestCode(0));
                   }

                } else if (!TextUtils.isEmpty(user.getEmail())) {
                    accountType = 0;
                    strAccount = user.getEmail();
                    if (TextUtils.isEmpty(styleName)|| "style0".equals(styleName)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_country_code", user.getPhoneCode());
                        bundle.putString("extra_account", strAccount);
                        bundle.putInt("extra_account_confirm_mode", 2);
                        bundle.putInt("extra_account_platform", accountType);
                        UrlRouter.execute(new RouteBuilder(activity, "account_confirm").putExtras(bundle).setRequestCode(0));
                    }else{
                        Map data = new HashMap<>();
                        data.put("username", strAccount);
                        data.put("countryCode",user.getPhoneCode());
                        data.put("mode",2);
                        data.put("isPhoneType",false);
                        data.put("title",activity.getString(R.string.ty_input_validate_code));
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("obj", (Serializable) data);
                        UrlRouter.execute(new RouteBuilder(activity, "change_password").putExtras(bundle).setRequestCode(0));
                    }

                } else {
                    showBindPhoneDialog();
                }
                break;
            case "change_gesture":
                GesturePasswordUtil.startGesturePasswordManage(activity);
                break;
            case "gesture_password":
                // Gesture password management needs at least one bound email or mobile.
                if (TextUtils.isEmpty(user.getEmail())
                        && TextUtils.isEmpty(user.getMobile())) {
                    showBindPhoneDialog();
                } else {
                    UrlRouter.open(activity, bean.getTarget());
                }
                break;
            case "temperature_unit":
                // Index 0 is Celsius and index 1 is Fahrenheit; onChoose relies on this order.
                String[] temperunit = new String[] {
                        "\u2103",
                        "\u2109"
                };

                // Preselects the entry equal to the current unit sign. If nothing matches, it
                // stays at 0; for example, a stored Fahrenheit sign gives 1.
                int position = 0;
                for (int i = 0; i < temperunit.length; i++) {
                    if (TextUtils.equals(temperunit[i], TemperatureUtils.getTempUnitSign())) {
                        position = i;
                        break;
                    }
                }
                DialogUtil.showSingleChoiceDialog(activity, TuyaSdk.getApplication().getString(R.string.temperature_unit), temperunit, position,
                        new DialogUtil.SingleChoiceDialogInterface() {
                    @Override
                    public void onChoose(DialogInterface dialogInterface, int position) {
                        TempUnitEnum tempUnitEnum;
                        // Every position other than 0 maps to Fahrenheit.
                        if (position == 0) {
                            tempUnitEnum = TempUnitEnum.Celsius;
                        } else {
                            tempUnitEnum = TempUnitEnum.Fahrenheit;
                        }
                        TuyaHomeSdk.getUserInstance().setTempUnit(tempUnitEnum, new IResultCallback() {
                            @Override
                            public void onError(String s, String errorMsg) {
                                // On failure only a log line is written, so the local unit keeps
                                // its old value.
                                Log.i("PersonalInfoPresenter", "errorMsg is: " + errorMsg);
                            }

                            @Override
                            public void onSuccess() {
                                // The local unit changes only after the server accepts the new
                                // one.
                                TemperatureUtils.setTempUnit(temperunit[position]);
                                TuyaSdk.getEventBus().post(new TemperatureUpdateModel());
                                // refresh the menu list
                                mHandler.sendEmptyMessage(20);
                            }
                        });
                    }

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {

                    }
                });

                break;
            case "timezone":
                // Request code 4: on success, onActivityResult re-requests the user info.
                Intent intent = new Intent(activity, ChooseTimeZoneActivity.class);
                activity.startActivityForResult(intent, 4);
                break;
            case "terminate_account":
                // Only the third item, the confirm button, does anything; it opens the
                // account-termination help page in TerminateHybridBrowserActivity. The other
                // callbacks are no-ops.
                FamilyDialogUtils.showBottomPopupWindow(activity, true, activity.getString(R.string.second_confirm_terminate_account),
                        activity.getString(R.string.terminate_account_introductions), null, null, activity.getString(R.string.ty_confirm), "",
                        new FamilyDialogUtils.PopWindowListener() {
                    @Override
                    public void onFirstItemClick() {

                    }

                    @Override
                    public void onSecondItemClick() {

                    }

                    @Override
                    public void onThirdItemClick() {
                        Intent intent = new Intent(activity, TerminateHybridBrowserActivity.class);
                        String url;
                        url = "https://help.example/faq/logoff";
                        intent.putExtra("Uri", url);
                        ActivityUtils.startActivity(activity, intent, 0, false);
                    }

                    @Override
                    public void onCancel() {

                    }
                }, activity.getWindow().getDecorView().findViewById(android.R.id.content));
                break;
        }
    }

    /**
     * Prompts an account without a phone to bind one. The positive button routes to binding, and
     * both buttons record an analytics event.
     */
    private void showBindPhoneDialog() {
        DialogUtil.createCustomDialog(activity, activity.getString(R.string.ty_bind_phone_num),
                activity.getString(R.string.ty_not_bind_phone_num),
                activity.getString(R.string.ty_bind_phone_num_now),
                activity.getString(R.string.cancel),
                null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                UmengHelper.event(activity, "event_person_info_change_cancel");
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                UmengHelper.event(activity, "event_person_info_change_key_bind");
                                // Unlike the menu branch, the styled route here passes style as
                                // the int 2 and sets no request code.
                                if (TextUtils.isEmpty(styleName)|| styleName.equals("style0")) {
                                  UrlRouter.execute(new RouteBuilder(activity, "bind_cellphone"));
                                } else {

                                    Map data = new HashMap<>();
                                    data.put("mode", "phone_bind");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("_title_", activity.getString(R.string.mobile_binding));
                                    bundle.putString("_template_id_", styleConfig.getPhoneBind().getName());
                                    bundle.putString("_template_json_", "");
                                    bundle.putSerializable("_template_data_",(Serializable)data);
                                    bundle.putBoolean("_scroll_", false);
                                    bundle.putBoolean("_needlogin_", true);
                                    bundle.putInt("style", 2);
                                    UrlRouter.execute(new RouteBuilder(activity, "bind_cellphonestyle1").putExtras(bundle));

                                }
                                break;
                        }
                    }
                }).show();
    }

    public void logout() {
        // The view is notified before the model starts its logout.
        view.onLogout(null);
        model.logout();;
    }

    private void goToLogin() {
        // Closes other activities and clears the login state before routing, then finishes this
        // activity so it is not left behind the login screen.
        Constant.finishOtherActivity();
        LoginHelper.onLogout(TuyaSdk.getApplication());
        String tag;
        // style1, style2 and family open the styled login. Anything else, including an empty name,
        // opens the plain one.
        if (!TextUtils.isEmpty(styleName) && ("style1".equals(styleName)||"style2".equals(styleName)||"family".equals(styleName))){
            tag = "login_registerstyle1";
        }else{
            tag = "login_register";
        }
        UrlRouter.execute(new RouteBuilder(activity, tag));
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The avatar model exists only if an upload was started. The pending intent is dropped so
        // nothing uploads after destruction.
        model.onDestroy();
        if (avatarUploadModel != null) {
            avatarUploadModel.onDestroy();
        }
        pendingIntent = null;
    }

    public View.OnClickListener createPhotoClickListener(final Dialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera opens only when requestPermission (code 13) reports the permission as
                // already held. The gallery path passes null, so CropActivity gets no source data.
                // The dialog closes in every case.
                if (R.id.choose_from_camera == v.getId()) {
                    if (CheckPermissionUtils.requestPermission(activity,
                            Manifest.permission.CAMERA, 13,
                            activity.getString(R.string.ty_set_photo))) {
                        openCamera();
                    }
                } else if (R.id.choose_from_local == v.getId()) {
                    cropImage(null);
                }
                dialog.dismiss();
            }
        };
    }

    private static Uri getImageUri(@NonNull Context context, File fileSave) {
        Uri outputFileUri = null;
        File getImage = context.getExternalCacheDir();
        if (getImage != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                outputFileUri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".provider", fileSave);
            } else {
                outputFileUri = Uri.fromFile(fileSave);
            }
        }
        return outputFileUri;
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File temp = new File(getHeadPicPath());
        // The old capture is removed so a stale photo is not cropped if the camera writes nothing.
        // The directory must exist before its URI is handed to the camera.
        if (temp.exists()) {
            FileUtil.deleteFile(temp);
        }
        ensureCacheDirectory();
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri(activity, temp));
        activity.startActivityForResult(cameraIntent, 1);
    }

    /**
     * A null file leaves the intent without data. return-data asks CropActivity to put the bitmap
     * in the "data" extra that uploadAvatar reads, at 50 by 50. The result comes back as request
     * 2.
     */
    private void cropImage(File file) {
        Intent cropIntent = new Intent("com.syteno.action.CROP");
        if (file != null) {
            Uri uri = Uri.fromFile(file);
            cropIntent.setData(uri);
        }
        // 是否返回裁剪数据
        cropIntent.putExtra("return-data", true);
        // size
        cropIntent.putExtra("outputX", 50);
        cropIntent.putExtra("outputY", 50);
        cropIntent.setClass(activity, CropActivity.class);
        activity.startActivityForResult(cropIntent, 2);
    }

    /**
     * Per-user files live under the deletable cache directory plus the head-picture sub-path, with
     * a trailing separator so a name can be appended.
     */
    private String getHeadPicDirectory() {
        return StorageUtil.getTuyaDeletableCacheDirectory() + TuyaGWDetailContentProvider.CACHE_HEADPIC_PATH + File.separator;
    }

    private String getHeadPicPath() {
        return getHeadPicDirectory() + TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    /**
     * Same directory as the camera capture but with a "temp" prefix, so the compressed upload file
     * never overwrites the capture.
     */
    private String getTempPicPath() {
        return getHeadPicDirectory() + "temp" + TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    private void ensureCacheDirectory() {
        File tempPath = new File(getHeadPicDirectory());
        if (!tempPath.exists()) {
            tempPath.mkdirs();
        }
    }

    /**
     * Only RESULT_OK is handled; cancelled or failed results are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(activity);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The camera wrote to the head-picture path, so that file is what gets
                    // cropped.
                    cropImage(new File(getHeadPicPath()));
                    break;
                case 2:
                    if (checkPermissionUtils.checkSinglePermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                            3)) {
                        uploadAvatar(data);
                    } else {
                        pendingIntent = data;
                    }
                    break;
                case 3:
                    if (!checkPermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        uploadAvatar(data);
                    }
                    break;
                case 4:
                    model.requestUserInfo();
                    break;
                default:
                    ToastUtil.showToastRes(activity, R.string.ty_network_error);
                    break;
            }
        }
    }

    /**
     * Uploads the parked crop result once, then clears it so a second call does nothing.
     */
    public void handlePendingData() {
        if (pendingIntent != null) {
            uploadAvatar(pendingIntent);
            pendingIntent = null;
        }
    }

    public void uploadAvatar(Intent data) {
        Bitmap bitmap = null;
        try {
            // Any failure here leaves bitmap null: no data, no extras, or a non-bitmap "data"
            // value. That ends in the image-load-failure toast.
            bitmap = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            byte[] b = ImageUtil.compressImageOnByteArray(bitmap, 200);
            if (FileUtil.writeBytes(b, getTempPicPath())) {
                // Uid, then current millis, then a random 0–99. For example, uid "u1", millis 1000
                // and random 42 give "u1100042".
                String filename = TuyaHomeSdk.getUserInstance().getUser().getUid()
                        + System.currentTimeMillis() + (int) (Math.random() * 100);
                // The spinner is dismissed by message 20001 or by an error message from the upload
                // model.
                LoadingDialogUtil.showLoading(activity, R.string.loading);
                getAvatarUploadModel().upload(filename, new File(getTempPicPath()));
            } else {
                ToastUtil.showToastRes(activity, R.string.image_load_failure);
            }
        } else {
            ToastUtil.showToastRes(activity, R.string.image_load_failure);
        }
    }

    /**
     * Built on first use, sharing mHandler so its success arrives as 20001.
     */
    private AvatarUploadModel getAvatarUploadModel() {
        if (avatarUploadModel == null) {
            avatarUploadModel = new AvatarUploadModel(activity, mHandler);
        }
        return avatarUploadModel;
    }

    /**
     * Opens the camera directly, without the permission request that the click listener makes.
     */
    public void takePhoto() {
        openCamera();
    }
}
