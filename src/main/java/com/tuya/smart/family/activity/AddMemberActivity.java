/*
 * Collects a new member's name and account from template text fields, a country code delivered
 * through setCountry and an admin flag toggled by taps. On save it hands them to the presenter as
 * one MemberBean. Input and tap events reach onInput and onTap through the template base page, and
 * everything shown is pushed back with setState. Success closes the page with RESULT_OK; failure
 * only shows its message and leaves the fields as typed.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.view.IAddMemberView;

import java.util.Map;

import unnamed.AddMemberPresenter;
import unnamed.ToastUtil;

/**
 * Adds a member to the family of the template data's "homeId" (family_add_member.mist): a name,
 * the account with its country, and whether the member is an administrator.
 */
public class AddMemberActivity extends FamilyMistActivity implements IAddMemberView {

    private AddMemberPresenter mPresenter;
    /**
     * These start empty rather than null so that save's trim check works before any text is typed.
     */
    private String mName = "";
    private String mAccount = "";
    /**
     * Stays null until setCountry runs; save passes it on as it is.
     */
    private String mCountryCode;
    private boolean mAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base has applied any "_title_" extra, so this title always wins.
        setTitle(R.string.family_add_member);
        // Shows the role line before the first tap; mAdmin starts false, so it reads as a common
        // member.
        showRole();
        mPresenter = new AddMemberPresenter(this, this);
    }

    private void showRole() {
        setState("role", getString(R.string.family_role) + ": "
                + getString(mAdmin ? R.string.family_admin : R.string.family_common_member));
    }

    @Override
    protected void onInput(String what, String text) {
        if ("name".equals(what)) {
            mName = text;
        } else if ("account".equals(what)) {
            mAccount = text;
        }
    }

    @Override
    protected void onTap(String what, Map params) {
        switch (what) {
            case "country":
                mPresenter.openCountryList();
                break;
            case "role":
                // Each tap flips the role locally; nothing is sent until save.
                mAdmin = !mAdmin;
                showRole();
                break;
            case "save":
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        // Whitespace-only text counts as empty: a name of "  " shows the empty-member toast and
        // sends nothing.
        if (mName.trim().isEmpty() || mAccount.trim().isEmpty()) {
            ToastUtil.showToast(this, getString(R.string.family_member_empty));
            return;
        }
        MemberBean bean = new MemberBean();
        // The template data must hold "homeId" as a number; any Number type is accepted through
        // longValue.
        bean.setHomeId(((Number) mData.get("homeId")).longValue());
        bean.setMemberName(mName.trim());
        bean.setAccount(mAccount.trim());
        bean.setCountryCode(mCountryCode);
        bean.setAdmin(mAdmin);
        mPresenter.addMember(bean);
    }

    @Override
    public void setCountry(String countryName, String countryCode, boolean initial) {
        mCountryCode = countryCode;
        setState("country", countryName + " +" + countryCode);
    }

    @Override
    public void addMemberFail(String error, String errorCode) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void addMemberSuc(MemberBean member) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void updateAccount(String account) {
        // Keeps the field and the shown text in step, so a later save sends this account even if
        // the field was never typed into.
        mAccount = account;
        setState("account", account);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the presenter, whatever its request code.
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
