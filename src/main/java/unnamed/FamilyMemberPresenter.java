/*
 * Sends a member's role change to the model through updateMember and forwards the model's reply,
 * delivered through mHandler, to the view. Code 1 means the update succeeded, and code 2 carries
 * the error text and error code of a failure.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.model.IFamilyMemberModel;
import com.tuya.smart.family.view.IFamilyMemberView;

public class FamilyMemberPresenter extends BasePresenter {
    private IFamilyMemberModel model;
    private IFamilyMemberView view;

    public FamilyMemberPresenter(Context context, IFamilyMemberView view) {
        model = new FamilyMemberModel(context, mHandler);
        this.view = view;
    }

    public void updateMember(MemberBean member) {
        // Only the role update is requested here; the outcome arrives as message 1 or 2.
        model.updateMemberRole(member);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                view.updateSuc();
                break;
            case 2:
                Result result = (Result) msg.obj;
                String error = result.error;
                String errorCode = result.errorCode;
                view.updateFail(error, errorCode);
                break;
        }
        return super.handleMessage(msg);
    }
}
