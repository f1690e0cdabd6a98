/*
 * Contract for a password entry widget: set, read and clear the password, toggle its visibility,
 * pick its input type and report changes.
 */
package com.cn.dq.ipc.widget.gridpasswordview;

interface PasswordView {
    void togglePasswordVisibility();

    void clearPassword();

    void setPassword(String pass);

    String getPassWord();

    void setPasswordVisibility(boolean visible);

    void setPasswordType(int passwordType);

    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener onPasswordChangedListener);
}
