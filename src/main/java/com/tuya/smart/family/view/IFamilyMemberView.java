/*
 * Outcome callbacks for a member-role update. A failure carries a message and a code.
 */
package com.tuya.smart.family.view;

public interface IFamilyMemberView {

    void updateSuc();

    void updateFail(String error, String errorCode);
}
