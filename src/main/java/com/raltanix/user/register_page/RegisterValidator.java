/*
 * Checks the registration form field by field and builds the URL-encoded request body.
 * validateForm stops at the first failing field, marks it with setError, focuses it and restores
 * the button and dialog through the callback. buildRegisterParams is then called with the values
 * taken from the fields after the form passed.
 */
package com.raltanix.user.register_page;

import android.content.Context;
import android.net.Uri;
import android.util.Patterns;
import android.widget.EditText;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.helper.SharedPrefManager;

public class RegisterValidator {
    String tag="RegisterMethods ";
    /**
     * Returns 1 only when every check passes, otherwise 0. The checks use <=, so first and last
     * name need at least 3 characters, the password at least 6 and the phone at least 8; "Al" as a
     * first name fails. The phone is checked last, after the password pair.
     */
    public int validateForm(
            AppStrings strings,
            CommonMethods utils,
            RegisterCallback callback,
            EditText firstNameField,
            EditText lastNameField,
            EditText emailField,
            EditText phoneField,
            EditText passwordField,
            EditText confirmPasswordField){


        String requiredFieldError=strings.fieldRequired;


        if(firstNameField.getText()==null||firstNameField.getText().toString().length()<=2){
            showFieldError(callback,requiredFieldError+" ",strings.firstNameError,firstNameField);
            return 0;
        }
        if(lastNameField.getText()==null||lastNameField.getText().toString().length()<=2){
            showFieldError(callback," ",strings.lastNameLabel,lastNameField);
            return 0;
        }
        if(emailField.getText()==null){
            showFieldError(callback," ",strings.emailRequired,emailField);
            return 0;
        }
        // Patterns.EMAIL_ADDRESS must match the whole text, so a trailing space fails here even
        // though submitRegistration trims the value afterwards.
        if(!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()){
            showFieldError(callback," ",strings.invalidEmail,emailField);
            return 0;
        }
        if(passwordField.length()<=5){
            showFieldError(callback," ",strings.passwordTooShort,passwordField);
            return 0;
        }
        if(passwordField.length()<=5){
            showFieldError(callback," ",strings.passwordTooShort,passwordField);
            return 0;
        }
        if(confirmPasswordField.getText()==null){
            showFieldError(callback," ",strings.confirmPasswordRequired,confirmPasswordField);
            return 0;
        }
        if(!passwordField.getText().toString().equals(confirmPasswordField.getText().toString())){
            showFieldError(callback,"",strings.passwordMismatch,confirmPasswordField);
            return 0;
        }
        if(phoneField.getText()==null||phoneField.getText().toString().length()<=7){
            showFieldError(callback,requiredFieldError+" ",strings.phoneLabel,phoneField);
            return 0;
        }
        return 1;
    }

    /**
     * The message shown is the prefix, a space, then the error text, so a prefix of " " gives two
     * leading spaces.
     */
    void showFieldError(RegisterCallback callback, String formRequiredField, String error, EditText field){
        field.setError(formRequiredField+" "+error);
        field.requestFocus();
        resetUi(callback);
    }

    void resetUi(RegisterCallback callback){
        callback.enableRegisterButton();
        callback.dismissProgressDialog();
    }

    String buildRegisterParams(SharedPrefManager session, Context activity, CommonMethods utils, String firstName, String lastName, String email, String phone, String password){
        utils.logDebug(tag,"creatingParamForRegisterPage");
        String key=utils.getUniqueKey(activity);
        return "key="+key +"&name="+Uri.encode(firstName) +"&lastname="+Uri.encode(lastName) +"&email="+Uri.encode(email) +"&phoneno="+Uri.encode(phone) +"&password="+Uri.encode(password) +"&uid="+session.getFcmKey();
    }

}
