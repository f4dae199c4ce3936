/*
 * Builds the request bodies for the country list, state list, address download, create and update
 * calls, checks the fixed address fields, and builds, fills and reads back the custom field
 * inputs, including file fields that upload a chosen file. createOptionViews must run before the
 * custom-field methods: it keeps the caller's field store, view list and value list in fields,
 * fieldViews and fieldValues, which mapDataOnView, setFieldValue, customFieldParams and the upload
 * handlers then use. A file button's click records its field in fileIndex, and
 * handleSelectedFileIntent reads it when the chosen file comes back. validateFields only hands the
 * form's pairs to the listener; build*Params adds the custom fields when the body is assembled.
 */
package com.raltanix.user.create_address_page;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.model.lists.FieldStore;
import com.raltanix.model.lists.MixedListStore;
import com.raltanix.model.lists.NestedListStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the request bodies of CreateEditAddress, its server-defined custom fields, and maps a
 * loaded address onto the form. Bodies are raw k=v&k=v strings; the form's text values are URL-encoded.
 * Custom field i sits at index i of the field store lists, of the views and of the values; a file
 * field's value is the code its upload returned.
 */
public class AddressFormBuilder {
    String tag = "AddressFormBuilder";
    AppStrings strings;
    Context context;
    /**
     * Supplies the parameter names used in every body; only the "key" parameter name is written as
     * a literal.
     */
    ApiKeys keys = new ApiKeys();
    // kept from createOptionViews: the custom fields, their input views and values
    NestedListStore fields;
    /**
     * Both lists are replaced by the caller's own lists in createOptionViews, so values written
     * there or by validateDynamicFields into that same list are what customFieldParams sends.
     */
    List<View> fieldViews = new ArrayList<>();
    List<String> fieldValues = new ArrayList<>();
    // the file field whose chooser is open
    int fileIndex = -1;

    public AddressFormBuilder(AppStrings strings, Context context) {
        this.strings = strings;
        this.context = context;
    }

    String keyParam(Context context, CommonMethods helper) {
        return "key=" + helper.getUniqueKey(context);
    }

    String customerParams(Context context, CommonMethods helper) {
        // The customer id is element 0 of the user id and token list.
        return keyParam(context, helper) + "&" + keys.customerId + "=" + helper.getUserIdAndTokenList(context).get(0);
    }

    public String buildCountryListParams(CommonMethods helper, Context context) {
        return keyParam(context, helper);
    }

    public String buildStateListParams(Context context, CommonMethods helper, int countryId) {
        return keyParam(context, helper) + "&" + keys.countryId + "=" + countryId;
    }

    public String buildDownloadAddressParams(Context context, CommonMethods helper, String addressId) {
        return customerParams(context, helper) + "&" + keys.addressId + "=" + addressId;
    }

    public String buildCreateAddressParams(Context context, CommonMethods helper, List<String> params) {
        // The form pairs sit between the customer part and the custom fields, e.g. ["a=1","b=2"]
        // gives "key=K&<customerId>=7&a=1&b=2" followed by any "&<customField>[id]=value" parts.
        return customerParams(context, helper) + "&" + TextUtils.join("&", params) + customFieldParams();
    }

    public String buildUpdateAddressParams(Context context, CommonMethods helper, String addressId, List<String> params) {
        // The address id goes in as given, without encoding, ahead of the form pairs.
        return customerParams(context, helper) + "&" + keys.addressId + "=" + addressId + "&" + TextUtils.join("&", params)
                + customFieldParams();
    }

    // &custom_field[<custom field id>]=<value> for each custom field that has a value
    String customFieldParams() {
        StringBuilder params = new StringBuilder();
        // A null fields means createOptionViews has not run, so no custom fields are sent; the
        // loop count comes from fieldValues.
        for (int i = 0; fields != null && i < fieldValues.size(); i++) {
            // Empty values are skipped, so optional fields left blank send nothing at all.
            if (fieldValues.get(i).length() > 0) {
                // Uri.encode also encodes commas, so a checkbox value "3,7" is sent as "3%2C7",
                // and "a b" as "a%20b".
                params.append("&").append(keys.customField).append("[").append(fields.getFirst().get(i)).append("]=")
                        .append(Uri.encode(fieldValues.get(i)));
            }
        }
        return params.toString();
    }

    /** Position of the country id in the country list, 0 when it is not there. */
    public int findCountryIndex(CommonMethods helper, String countryId, MixedListStore countryStateData) {
        // The id is parsed and boxed so indexOf compares Integer values; a non-numeric id makes
        // parseInt throw NumberFormatException to the caller, and a null id list gives -1.
        int index = countryStateData.getCountryIds() == null ? -1 : countryStateData.getCountryIds().indexOf(Integer.parseInt(countryId));
        helper.logDebug(tag, "country " + countryId + " at " + index);
        // -1 is turned into 0, so an unknown country selects the first row.
        return Math.max(index, 0);
    }

    /**
     * Empty first name, last name, address 1 or city marks that field with "please enter" and sends
     * nothing; otherwise the form's k=v pairs go to checkCustomFieldValues, which checks the custom fields.
     */
    public void validateFields(Context context, AppStrings strings, CommonMethods helper, CreateAddressView listener,
                               MixedListStore countryStateData, EditText firstName, EditText lastName, EditText company,
                               EditText companyId, EditText address1, EditText address2, EditText city, EditText postcode,
                               Spinner countrySpinner, Spinner stateSpinner, EditText gst, int defaultIndex,
                               MixedListStore countryState, FieldStore fieldStore, String editAddressKey, String addressId) {
        // Checked in this order and the first empty one wins; trim makes a field holding only
        // spaces count as empty.
        EditText[] required = {firstName, lastName, address1, city};
        String[] labels = {strings.firstNameHint, strings.lastNameHint, strings.address1Hint, strings.cityHint};
        for (int i = 0; i < required.length; i++) {
            if (required[i].getText().toString().trim().length() == 0) {
                // The error reads the "please enter" text, a space and the field's hint, e.g.
                // "Please enter City".
                required[i].setError(strings.pleaseEnter + " " + labels[i]);
                required[i].requestFocus();
                // The progress dialog is hidden here because nothing will be sent for this
                // attempt.
                listener.hideProgressDialog();
                return;
            }
        }
        List<String> params = new ArrayList<>();
        // Text values are URL-encoded, so "Main St & 5" becomes "Main+St+%26+5" and cannot break
        // the k=v&k=v body.
        params.add(keys.firstname + "=" + encoded(firstName));
        params.add(keys.lastname + "=" + encoded(lastName));
        params.add(keys.company + "=" + encoded(company));
        params.add(keys.companyId + "=" + encoded(companyId));
        params.add(keys.address1 + "=" + encoded(address1));
        params.add(keys.address2 + "=" + encoded(address2));
        params.add(keys.city + "=" + encoded(city));
        params.add(keys.postcode + "=" + encoded(postcode));
        // Spinner positions index straight into the id lists, so those lists must have the same
        // order and length as the spinner rows.
        params.add(keys.countryId + "=" + countryStateData.getCountryIds().get(countrySpinner.getSelectedItemPosition()));
        params.add(keys.zoneId + "=" + countryStateData.getZoneIds().get(stateSpinner.getSelectedItemPosition()));
        // the yes button is the group's first child
        params.add(keys.defaultAddress + "=" + (defaultIndex == 0 ? "1" : "0"));
        helper.logDebug(tag, "address params " + params);
        // Only the fixed fields are passed on; custom field values are appended later by
        // buildCreateAddressParams or buildUpdateAddressParams.
        listener.checkCustomFieldValues(params);
    }

    String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    private String encoded(EditText edit) {
        try {
            // UTF-8 is a standard Java charset, so the catch that sends the unencoded text is not
            // reached in practice.
            return URLEncoder.encode(text(edit), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text(edit);
        }
    }

    /** Writes the loaded address (FieldStore A..H, K, custom keys/values in listI/listJ) into the form. */
    public void mapDataOnView(AppStrings strings, CommonMethods helper, CreateAddressView listener, FieldStore fieldStore,
                              MixedListStore countryStateData, EditText firstName, EditText lastName, EditText company,
                              EditText companyId, EditText address1, EditText address2, EditText city, EditText postcode,
                              Spinner countrySpinner, EditText gst, Spinner stateSpinner) {
        // Sources A to G fill the text boxes; the zone in source H is applied separately through
        // setStateSpinnerData.
        firstName.setText(fieldStore.getSourceA());
        lastName.setText(fieldStore.getSourceB());
        company.setText(fieldStore.getSourceC());
        address1.setText(fieldStore.getSourceD());
        address2.setText(fieldStore.getSourceE());
        city.setText(fieldStore.getSourceF());
        postcode.setText(fieldStore.getSourceG());
        // Source K holds the country id, turned into a spinner row by findCountryIndex.
        countrySpinner.setSelection(findCountryIndex(helper, fieldStore.getSourceK(), countryStateData));
        List<String> customKeys = fieldStore.getListI();
        // listI holds custom field ids and listJ their values at the same positions; ids the
        // current field store does not know are skipped.
        for (int k = 0; fields != null && customKeys != null && k < customKeys.size(); k++) {
            int i = fields.getFirst().indexOf(customKeys.get(k));
            if (i >= 0) {
                setFieldValue(i, fieldStore.getListJ().get(k));
            }
        }
    }

    /**
     * The view type decides how the value is shown. RadioGroup is a LinearLayout, so it must be
     * tested before the LinearLayout branch; file buttons are neither and fall to the last branch.
     */
    void setFieldValue(int i, String value) {
        View view = fieldViews.get(i);
        List<String> ids = valueIds(i);
        // For a spinner the id's position is shifted by one for the "please select" row, so an
        // unknown value (indexOf -1) selects that row.
        if (view instanceof EditText) {
            ((EditText) view).setText(value);
        } else if (view instanceof Spinner) {
            ((Spinner) view).setSelection(ids.indexOf(value) + 1);
        } else if (view instanceof RadioGroup) {
            int index = ids.indexOf(value);
            // An unknown radio value leaves the group as it is.
            if (index >= 0) {
                ((RadioGroup) view).check(((RadioGroup) view).getChildAt(index).getId());
            }
        } else if (view instanceof LinearLayout) {
            // A checkbox value is a comma-separated id list: "3,7" checks the boxes whose ids are
            // 3 and 7 and unchecks all others.
            List<String> checked = java.util.Arrays.asList(value.split(","));
            for (int j = 0; j < ids.size(); j++) {
                ((CheckBox) ((LinearLayout) view).getChildAt(j)).setChecked(checked.contains(ids.get(j)));
            }
        } else {
            // A file field has no input to show the value in, so the upload code is stored
            // directly.
            fieldValues.set(i, value);
        }
    }

    List<String> valueIds(int i) {
        // Row i holds the value ids of field i's options, in the same order as the option names in
        // getGrid row i.
        return fields.getMatrix().get(i);
    }

    /** Selects the saved zone when the state list holds it, else the first row. */
    public void setStateSpinnerData(CommonMethods helper, CreateAddressView listener, FieldStore fieldStore,
                                    MixedListStore countryStateData, Spinner stateSpinner) {
        int index = -1;
        // A missing or non-numeric zone id keeps index at -1, which selects the first row like an
        // unknown one.
        if (fieldStore.getSourceH() != null) {
            try {
                index = countryStateData.getZoneIds().indexOf(Integer.parseInt(fieldStore.getSourceH()));
            } catch (NumberFormatException e) {
                helper.logDebug(tag, "zone id " + fieldStore.getSourceH());
            }
        }
        stateSpinner.setSelection(Math.max(index, 0));
    }

    /**
     * One labelled input per custom field: select a spinner, radio a radio group, checkbox a row of
     * check boxes, file a button that picks and uploads a file, every other type a text box. Then
     * the form goes on through listener.onFieldsMapped().
     */
    public void createOptionViews(NestedListStore data, Context context, LinearLayout layout, List<View> labelViews,
                                  List<View> inputViews, List<String> values, LayoutInflater inflater,
                                  final CommonMethods helper, final CreateAddressView listener,
                                  final CreateEditAddress activity, ApiKeys apiKeys, ColorSettings config,
                                  AppStrings strings, HashMap<String, File> files) {
        // The lists are kept by reference, not copied, so later calls see everything added below.
        fields = data;
        fieldViews = inputViews;
        fieldValues = values;
        // Clearing first lets a second call rebuild the form instead of adding a second set of
        // inputs.
        layout.removeAllViews();
        labelViews.clear();
        inputViews.clear();
        values.clear();
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot read.
        int color = Color.parseColor(config.capEditHintColor);
        // getRows gives each field's type, getGrid its option names and getTags its label, all at
        // index i.
        for (int i = 0; i < data.getRows().size(); i++) {
            String type = data.getRows().get(i);
            List<String> names = data.getGrid().get(i);
            TextView label = new TextView(context);
            label.setText(data.getTags().get(i));
            label.setTextColor(color);
            View input;
            if (type.equalsIgnoreCase(apiKeys.select)) {
                // A copy is made so adding the "please select" row does not change the stored
                // option names.
                List<String> rows = new ArrayList<>(names);
                rows.add(0, strings.pleaseSelectLabel);
                Spinner spinner = new Spinner(context);
                spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, rows));
                input = spinner;
            } else if (type.equalsIgnoreCase(apiKeys.radio)) {
                RadioGroup group = new RadioGroup(context);
                for (String name : names) {
                    RadioButton button = new RadioButton(context);
                    // Generated ids let check() and getCheckedRadioButtonId() tell the buttons
                    // apart.
                    button.setId(View.generateViewId());
                    button.setText(name);
                    button.setTextColor(color);
                    group.addView(button);
                }
                input = group;
            } else if (type.equalsIgnoreCase(apiKeys.checkbox)) {
                LinearLayout boxes = new LinearLayout(context);
                boxes.setOrientation(LinearLayout.VERTICAL);
                for (String name : names) {
                    CheckBox box = new CheckBox(context);
                    box.setText(name);
                    box.setTextColor(color);
                    boxes.addView(box);
                }
                input = boxes;
            } else if (type.equalsIgnoreCase(apiKeys.file)) {
                Button button = new Button(context);
                button.setText(data.getTags().get(i));
                // A final copy of i is needed for the click listener to capture.
                final int index = i;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only one file field can be pending: clicking another file button before
                        // the result arrives moves fileIndex to that field.
                        fileIndex = index;
                        // The flag is true, so a missing storage permission is requested rather
                        // than ignored.
                        checkStoragePermission(helper, activity, activity, listener, true);
                    }
                });
                input = button;
            } else {
                EditText edit = new EditText(context);
                edit.setHint(data.getTags().get(i));
                edit.setTextColor(color);
                edit.setHintTextColor(color);
                // Textarea fields get multi-line input at least three lines high; all other
                // unknown types stay single-line text boxes.
                if (type.equalsIgnoreCase(apiKeys.textarea)) {
                    edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    edit.setMinLines(3);
                }
                input = edit;
            }
            layout.addView(label);
            layout.addView(input);
            labelViews.add(label);
            inputViews.add(input);
            // Every field starts with an empty value, so values has one entry per field and blank
            // ones are left out of the body.
            values.add("");
        }
        listener.onFieldsMapped();
    }

    /**
     * Reads every custom field into values. Returns {1, -1} when each required field has a value,
     * else {0, index of the first required field without one}.
     */
    public int[] validateDynamicFields(CommonMethods helper, Context context, AppStrings strings, ColorSettings config,
                                       List<String> values, List<View> inputViews, List<View> labelViews,
                                       NestedListStore data) {
        // A file button matches no branch below, so its value stays whatever the upload handler
        // stored.
        for (int i = 0; i < inputViews.size(); i++) {
            View view = inputViews.get(i);
            List<String> ids = data.getMatrix().get(i);
            String value = values.get(i);
            if (view instanceof EditText) {
                value = ((EditText) view).getText().toString().trim();
            } else if (view instanceof Spinner) {
                int position = ((Spinner) view).getSelectedItemPosition();
                // Position 0 is the "please select" row, so position 2 maps to ids[1] and 0 gives
                // an empty value.
                value = position > 0 ? ids.get(position - 1) : "";
            } else if (view instanceof RadioGroup) {
                RadioGroup group = (RadioGroup) view;
                // With nothing checked the lookup finds no child, indexOfChild returns -1 and the
                // value is empty.
                int index = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
                value = index >= 0 ? ids.get(index) : "";
            } else if (view instanceof LinearLayout) {
                List<String> checked = new ArrayList<>();
                for (int j = 0; j < ((LinearLayout) view).getChildCount(); j++) {
                    if (((CheckBox) ((LinearLayout) view).getChildAt(j)).isChecked()) {
                        checked.add(ids.get(j));
                    }
                }
                // The ids of checked boxes are joined with commas, e.g. the second and fourth
                // boxes checked give "3,7" when their ids are 3 and 7.
                value = TextUtils.join(",", checked);
            }
            // The value is stored before the required check, so fields up to and including the
            // failing one are refreshed.
            values.set(i, value);
            // A third-list entry of "1" marks the field required; the first one found empty ends
            // the pass and later fields are not read.
            if (data.getThird().get(i).equals("1") && value.length() == 0) {
                helper.logDebug(tag, "custom field without value: " + data.getTags().get(i));
                return new int[]{0, i};
            }
        }
        return new int[]{1, -1};
    }

    /**
     * With flag set, a missing storage permission is requested (answer in onRequestPermissionsResult,
     * code 0). From API 33 the system picker needs no storage permission.
     */
    public void checkStoragePermission(CommonMethods helper, Context context, CreateEditAddress activity,
                                       CreateAddressView listener, boolean flag) {
        // Below API 33 the chooser opens only once READ_EXTERNAL_STORAGE is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openFileChooser(context, activity);
        } else if (flag) {
            // Request code 0 here is a permission request, distinct from the chooser's activity
            // result that also uses 0.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
    }

    /** Request code 0: onActivityResult hands the chosen file to handleSelectedFileIntent. */
    public void openFileChooser(Context context, CreateEditAddress activity) {
        // Any MIME type is allowed; CATEGORY_OPENABLE limits results to content that
        // openInputStream can read.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, strings.pleaseSelectLabel), 0);
    }

    /** The app's settings page, request code 1111. */
    public void openAppSettingsForPermission(CommonMethods helper, Context context, AppStrings strings, CreateEditAddress activity) {
        // The package URI makes the settings screen open on this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        activity.startActivityForResult(intent, 1111);
    }

    /** OK reaches the listener as 1, Cancel as 0. */
    public void showDialog(Context context, AppStrings strings, String message, final DialogInterface.OnClickListener listener) {
        // The listener always receives 1 or 0 in place of the dialog's own button constants.
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(strings.okLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, 1);
                    }
                })
                .setNegativeButton(strings.cancelLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, 0);
                    }
                })
                .show();
    }

    /**
     * Copies the chosen file into the cache, shows its name on the field's button and uploads it;
     * the upload key is the field index.
     */
    public void handleSelectedFileIntent(CommonMethods helper, Intent data, CreateEditAddress activity, int requestCode,
                                         List<String> values, HashMap<String, File> files, NestedListStore fieldData,
                                         AppStrings strings, Context context) throws IOException {
        Uri uri = data.getData();
        // The last path segment is used as the name only when the content provider gives no
        // display name.
        String name = uri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (cursor.moveToFirst() && column >= 0) {
                name = cursor.getString(column);
            }
            cursor.close();
        }
        // Only the part after the last '/' is kept, so the copy always lands directly in the cache
        // directory; a second file with the same name overwrites the first.
        File file = new File(context.getCacheDir(), name.substring(name.lastIndexOf('/') + 1));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copying stops once read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // The upload key is the field index from fileIndex, not the request code, so the response
        // can be matched back to its field.
        String key = String.valueOf(fileIndex);
        files.put(key, file);
        ((Button) fieldViews.get(fileIndex)).setText(file.getName());
        helper.logDebug(tag, "uploading " + file + " for field " + key);
        activity.callImageUploadApi(key, file.getPath());
    }

    /** Success keeps the upload code as the field's value; anything else empties the field. */
    public void handleImageUploadResponse(String result, String code, String key, HashMap<String, File> files,
                                          List<String> values, NestedListStore data, CommonMethods helper, PrefKeys prefKeys) {
        // The key is the field index written by handleSelectedFileIntent, so parseInt gives the
        // position in values and fieldViews.
        int index = Integer.parseInt(key);
        helper.logDebug(tag, "upload of field " + key + ": " + result);
        // The result is compared with the success key ignoring case; the code is stored as the
        // field's value.
        if (result.equalsIgnoreCase(prefKeys.successKey)) {
            values.set(index, code);
        } else {
            values.set(index, "");
            // On failure the cached file is forgotten and the button shows the field's label
            // again, so the field reads as empty.
            files.remove(key);
            ((Button) fieldViews.get(index)).setText(data.getTags().get(index));
        }
    }
}
