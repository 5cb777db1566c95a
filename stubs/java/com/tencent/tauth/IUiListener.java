// Stand-in for the QQ connect SDK (com.tencent.tauth), which no registry serves: only the members
// the app calls. The SDK's Tencent and UiError classes go by the app's names unnamed.QqAuthApi and
// unnamed.QqUiError.
package com.tencent.tauth;

import unnamed.QqUiError;

/**
 * The result of a QQ sign-in: onComplete gets the answer JSON (openid, access_token, ...).
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(QqUiError error);

    void onCancel();
}
