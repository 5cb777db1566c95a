/*
 * Callbacks for the add-member page: the country choice with an initial flag, the account text,
 * and the result of adding.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.MemberBean;

public interface IAddMemberView {

    void setCountry(String countryName, String countryCode, boolean initial);

    void addMemberFail(String error, String errorCode);

    void addMemberSuc(MemberBean member);

    void updateAccount(String account);
}
