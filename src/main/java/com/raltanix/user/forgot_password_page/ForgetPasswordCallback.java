/*
 * Callback for forgot-password outcomes: a result text with a flag, or a toast message.
 */
package com.raltanix.user.forgot_password_page;

public interface ForgetPasswordCallback
{
    void showResult(String message, int flag);
    void showMessage(String message);
}
