/*
 * Validates profile edit fields and builds the request parameters for the profile page.
 * validateField returns 1 for an acceptable value and 0 otherwise. On failure it sets the shared
 * label field before calling showErrorAndHideProgress. That method builds the message from label
 * and the field tag, marks the EditText, and restores the view through hideProgressEnableButton.
 */
package com.raltanix.user.user_profile_page;

import android.content.Context;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;

import java.util.ArrayList;
import java.util.List;

public class ProfileMethods {



    String tag="ProfileMethods";
    /**
     * Prefix for the next error message; validateField sets it and showErrorAndHideProgress reads
     * it, so it must be assigned before that call.
     */
    String label;

    ProfileMethods(){



    }




    /**
     * field selects the rule: the password tag needs a trimmed length of at least 7, and any other
     * tag only needs a non-blank value. For example, a password of "abc123" (6 characters) returns
     * 0 and "abc1234" returns 1, while a first name made only of spaces returns 0.
     */
    public int validateField(CommonMethods commonMethods, AppStrings appStrings, ProfileView profileView, EditText editText, TextView textView, String field){


        commonMethods.logDebug(tag,"validatingFieldsForData");

            if (editText.getText().toString() == null) {
                commonMethods.logDebug(tag,"validatingFieldsForData - name is null");
                return 0;
            }
            else {
                if (field.equals(appStrings.passwordTag)){
                    if (editText.getText().toString().trim().length() < 7){
                        label = appStrings.requiredPrefix;
                        showErrorAndHideProgress(commonMethods,appStrings,profileView,field,editText,textView);
                        return 0;
                    }else {
                        return 1;
                    }
                }else if (editText.getText().toString().trim().equals("")){
                    label = appStrings.requiredPrefix;
                    showErrorAndHideProgress(commonMethods,appStrings,profileView,field,editText,textView);
                    return 0;
                }else {
                    return 1;
                }
            }

    }


    /**
     * The message is label plus the field tag, except for the phone tag, which always uses
     * invalidPrefix; an unknown tag leaves error at its initial value, but the same view calls
     * still run.
     */
    void showErrorAndHideProgress(CommonMethods commonMethods, AppStrings appStrings, ProfileView profileView, String field, EditText editText, TextView textView) {

        commonMethods.logDebug(tag,"showErrorAndHidePorgressDiloag");

        String error="";

        if (field.equals(appStrings.firstNameTag)){
            error=label+" "+appStrings.firstNameTag;
        } else if (field.equals(appStrings.lastNameTag)){
            error=label+" "+appStrings.lastNameTag;
        } else if (field.equals(appStrings.emailTag)){
            error=label+" "+appStrings.emailTag;
        } else if (field.equals(appStrings.passwordTag)){
            error=label+" "+appStrings.passwordTag;
        } else if (field.equals(appStrings.phoneTag)){
            error=appStrings.invalidPrefix+" "+appStrings.phoneTag;
        } else {
            commonMethods.logDebug(tag,"showErrorAndHidePorgressDiloag -  else working - no tag found");
        }


        // Sets the inline error, shows a toast, lets the view style the field pair, and finally
        // hides progress and re-enables input.
        editText.setError(error);
        profileView.showToast(error);
        profileView.showFieldError(editText,textView);
        hideProgressEnableButton(commonMethods,profileView);
    }




    void hideProgressEnableButton(CommonMethods commonMethods, ProfileView profileView) {

        commonMethods.logDebug(tag,"hideProgressDiloagEnableButton");

        profileView.hideProgressBar();
        profileView.enableView();
    }


    /**
     * The result reads key=K&customer_id=C&FIELD=V, where only V passes through Uri.encode, so a
     * value containing spaces or & stays a single parameter.
     */
    String createAccountInfoParams(Context context, AppStrings appStrings, CommonMethods commonMethods, String field, String value){


        commonMethods.logDebug(tag,"creatingParamForAccountInfo");

        List<String> idTokenList = new ArrayList<>();
        idTokenList= commonMethods.getUserIdAndTokenList(context);

        // field is added unencoded, so field must already be the parameter name the
        // server expects.
        return "key="+commonMethods.getUniqueKey(context)+"&customer_id="+idTokenList.get(0)+"&"+field+"="+Uri.encode(value);
    }

    /**
     * The returned string carries only the unique key, as key=K.
     */
    String createProfileParams(CommonMethods commonMethods, Context context){

        commonMethods.logDebug(tag,"creatingParamForProfile");

        String params=new String();

        List<String> idTokenList = new ArrayList<>();
        idTokenList= commonMethods.getUserIdAndTokenList(context);

        params="key="+commonMethods.getUniqueKey(context);

        return params;
    }



}
