/*
 * Results CancelAccPresenter reports: Sent or Success on reply type 0, Error with any other type,
 * and Failure when the request throws.
 */
package com.callatro.module.user.account;

interface CancelAccView {
    void onMobileCodeError(int type);

    void onCancelError(int type);

    void onCancelFailure();

    void onEmailCodeSent();

    void onEmailCodeFailure();

    void onEmailCodeError(int type);

    void onMobileCodeFailure();

    void onCancelSuccess();

    void onMobileCodeSent();
}
