/*
 * Shows one member and lets an administrator switch that member between admin and common, sending
 * each change to the presenter. The role is flipped on the bean first and shown only once the
 * update succeeds. A failure flips it back to mWasAdmin, so the display and the bean agree again.
 */
package com.tuya.smart.family.activity;

import android.os.Bundle;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.view.IFamilyMemberView;

import java.util.Map;

import unnamed.FamilyMemberPresenter;
import unnamed.ToastUtil;

/**
 * A member of a family (family_member.mist; template data "member" and "isAdmin", whether the
 * user administers the family): its name, account and role. An administrator changes the role.
 */
public class FamilyMemberActivity extends FamilyMistActivity implements IFamilyMemberView {

    private FamilyMemberPresenter mPresenter;
    private MemberBean mMember;
    /**
     * The last role the server accepted; restored if an update fails.
     */
    private boolean mWasAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.family_member);
        mMember = (MemberBean) mData.get("member");
        mWasAdmin = mMember.isAdmin();
        mPresenter = new FamilyMemberPresenter(this, this);
        setState("name", mMember.getMemberName());
        setState("account", mMember.getAccount());
        // Only Boolean.TRUE under "isAdmin" enables editing; a missing or non-Boolean value leaves
        // it off.
        setState("canEdit", Boolean.TRUE.equals(mData.get("isAdmin")));
        showRole();
    }

    private void showRole() {
        setState("role", getString(R.string.family_role) + ": "
                + getString(mMember.isAdmin() ? R.string.family_admin : R.string.family_common_member));
        setState("change", getString(mMember.isAdmin() ? R.string.family_set_common : R.string.family_set_admin));
    }

    @Override
    protected void onTap(String what, Map params) {
        if ("change_role".equals(what)) {
            // Toggles the bean in place; the shown role stays unchanged until updateSuc.
            mMember.setAdmin(!mMember.isAdmin());
            mPresenter.updateMember(mMember);
        }
    }

    @Override
    public void updateSuc() {
        mWasAdmin = mMember.isAdmin();
        showRole();
        // Marks the page's result as changed while the page stays open.
        setResult(RESULT_OK);
    }

    @Override
    public void updateFail(String error, String errorCode) {
        mMember.setAdmin(mWasAdmin);
        ToastUtil.showToast(this, error);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
