/*
 * Checks the entered email and password and, when both pass, starts a login through LoginApi.
 * validateAndLogin either marks the failing field with an error and resets the screen, or stores
 * the credentials in fields and calls performLogin. performLogin checks connectivity before
 * creating a LoginApi.
 */
package com.raltanix.user.login_page;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;

public class LoginValidator
{
    String tag = "LoginMethods";

    /**
     * Set only after both checks pass, then read by performLogin for the request.
     */
    String email = null;
    String password = null;

    String pleaseEnterText;

    public LoginValidator(AppStrings strings)
    {
        pleaseEnterText = strings.pleaseEnterText;
    }

    /**
     * Returns 1 once validation passes and performLogin has run, even if it then finds no network,
     * and 0 when a field is rejected. The email is checked first, so an invalid email is reported
     * even when the password is also bad.
     */
    public int validateAndLogin(Context activityContext, AppStrings strings, CommonMethods utils, LoginView view, String emailField, String passwordField, EditText username, EditText password, ImageButton show_password_button)
    {
        utils.logDebug(tag, "validatingFieldsForData");
        if (emailField != null && Patterns.EMAIL_ADDRESS.matcher(emailField).matches())
        {
            if (passwordField == null)
            {
                showPasswordError(utils, view, pleaseEnterText + " " + strings.passwordLabel, password, show_password_button);
                password.requestFocus();
                return 0;
            }
            else if (passwordField.length() < 5)
            {
                showPasswordError(utils, view, strings.passwordLengthError, password, show_password_button);
                password.requestFocus();
                return 0;
            }
            else
            {
                this.email = emailField;
                this.password = passwordField;

                performLogin(activityContext.getApplicationContext(), strings, utils, view);
                return 1;
            }
        }
        else
        {
            showFieldError(utils, view, pleaseEnterText + " " + strings.emailLabel, username);
            username.requestFocus();
            return 0;
        }
    }

    void showFieldError(CommonMethods utils, LoginView view, String errorMsg, EditText field)
    {
        utils.logDebug(tag, "showErrorToastAndHidePorgressDiloag");
        field.setError(errorMsg);
        hideProgressAndEnableButton(utils, view);
    }

    void showPasswordError(CommonMethods utils, LoginView view, String errorMsg, EditText field, ImageButton b)
    {
        utils.logDebug(tag, "showPasswordError");
        field.setError(errorMsg);
        // Hides the show-password button; Login_Page's text watcher makes it visible again on the
        // next change that leaves the field non-empty.
        b.setVisibility(View.GONE);
        hideProgressAndEnableButton(utils, view);
    }

    void hideProgressAndEnableButton(CommonMethods utils, LoginView view)
    {
        utils.logDebug(tag, "hideProgressDiloagEnableButton");
        view.hideProgressDialog();
        view.enableButton();
    }

    private void performLogin(Context activityContext, AppStrings strings, CommonMethods utils, LoginView view)
    {
        utils.logDebug(tag,"");
        // When offline, shows a toast and resets the screen without calling LoginApi. Otherwise
        // the button is disabled while the request runs, and LoginApi re-enables it when it
        // handles the reply.
        if (utils.isOffline(activityContext.getApplicationContext()))
        {
            utils.logDebug(tag, "internet is not working");
            utils.showToast(strings.noInternetMessage, activityContext);
            hideProgressAndEnableButton(utils, view);
        }
        else
        {
            view.disableButton();
            view.showProgressDialog(strings.loadingMessage);
            new LoginApi().sendLoginRequest(activityContext,strings,utils,view,email,password);

        }
    }
}
