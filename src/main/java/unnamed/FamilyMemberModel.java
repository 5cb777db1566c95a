/*
 * Changes one home member's admin flag through the SDK's member service, using the member id and
 * admin value carried in the given MemberBean. The outcome comes back asynchronously:
 * resultSuccess with code 1 and an empty string, or resultError with code 2 and the SDK's error
 * code and message.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.model.IFamilyMemberModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

public class FamilyMemberModel extends BaseModel implements IFamilyMemberModel {


    public FamilyMemberModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void updateMemberRole(MemberBean memberBean) {
        TuyaHomeSdk.getMemberInstance().updateMemberRole(memberBean.getMemberId(), memberBean.isAdmin(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(2, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1, "");
            }
        });
    }
}
