/*
 * Invites a member to a home through the home SDK's member API and turns the SDK member bean into
 * the family module's MemberBean. Results go through BaseModel as code 4 on success and 3 on
 * failure, and since nothing is held, onDestroy does nothing.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.model.IAddMemberModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;

public class AddMemberModel extends BaseModel implements IAddMemberModel {

    public AddMemberModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void addMember2(MemberBean memberBean) {
        // Home id, country code, account, name and admin flag all come from the caller's bean,
        // which must be non-null.
        TuyaHomeSdk.getMemberInstance().addMember(memberBean.getHomeId(), memberBean.getCountryCode(), memberBean.getAccount(),
                memberBean.getMemberName(), memberBean.isAdmin(), new ITuyaMemberResultCallback() {
                    @Override
                    public void onSuccess(com.tuya.smart.home.sdk.bean.MemberBean memberBean) {
                        MemberBean member = new MemberBean();
                        // A null SDK bean still yields result 4, carrying an empty MemberBean;
                        // otherwise head picture becomes head URL and nickname becomes member
                        // name.
                        if(memberBean != null) {
                            member.setHomeId(memberBean.getHomeId());
                            member.setHeadUrl(memberBean.getHeadPic());
                            member.setMemberName(memberBean.getNickName());
                            member.setAdmin(memberBean.isAdmin());
                            member.setMemberId(memberBean.getMemberId());
                        }
                        resultSuccess(4, member);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(3, errorCode, errorMessage);
                    }
                });
    }
}
