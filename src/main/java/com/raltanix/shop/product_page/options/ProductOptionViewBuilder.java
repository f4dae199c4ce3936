/*
 * Turns each option of a parsed product into widgets and keeps the user's choices in a shared
 * optionValues list, one string per block position, which every listener writes into through the
 * final index it captured. The Page given to addOption is remembered, so buildOptionParams and the
 * file handlers can map positions back to product_option_id captions. A file choice takes several
 * calls in order: createFileOption records the position, checkPermissionAndOpenGallery and
 * openGallery start the chooser with that position as request code, handleImageResult copies the
 * file and asks the page to upload it, and handleImageUploadResponse writes the returned code or
 * drops the file. Before add to cart, validateOptions checks the required options and
 * buildOptionParams serialises the values.
 */
package com.raltanix.shop.product_page.options;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raltanix.R;
import com.raltanix.book.content.Page;
import com.raltanix.book.content.Paragraph;
import com.raltanix.book.content.Section;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.shop.product_page.ProductPageView;
import com.raltanix.shop.product_page.Product_Page;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Builds the option widgets of the product page, one block per option of the parsed product
 * (Page blocks: text = name, caption = product_option_id, footer = type, heading = required flag,
 * first section = the values with their option_value_id as titles), and the option_list sent
 * with add to cart. optionValues holds one entry per option position: the chosen value id (radio,
 * select), the checked ids joined by "," (checkbox), the text typed or picked (text, textarea,
 * date, time, datetime) or the code the upload returned (file); "" while nothing is chosen.
 */
public class ProductOptionViewBuilder {

    String logTag = "ProductOptionViewBuilder";
    ApiKeys keys = new ApiKeys();
    /** The product whose options were built; buildOptionParams reads the option ids from it. */
    Page page;
    /** Position of the file option whose chooser was opened; it is the chooser's request code. */
    int fileOptionIndex;
    /** The views showing the kept file's name, by option position. */
    HashMap<Integer, TextView> fileNameViews = new HashMap<>();

    /**
     * The context is not kept; every method takes the context it needs as a parameter.
     */
    public ProductOptionViewBuilder(Context context) {}

    /** Inflates the option's block (its name, then the widgets), adds it to parent and returns it. */
    View addOption(LayoutInflater inflater, LinearLayout parent, Page page, ColorSettings config, int index, View... widgets) {
        // Each build call stores the page here, so buildOptionParams returns "" until at least one
        // option has been built.
        this.page = page;
        View item = inflater.inflate(R.layout.product_option_item, parent, false);
        TextView label = item.findViewById(R.id.product_option_label);
        label.setText(page.getBlocks().get(index).getText());
        // Color.parseColor throws IllegalArgumentException unless productOptionColor is a color
        // string such as "#RRGGBB".
        label.setTextColor(Color.parseColor(config.productOptionColor));
        LinearLayout holder = item.findViewById(R.id.product_option_holder);
        for (View widget : widgets) {
            holder.addView(widget);
        }
        parent.addView(item);
        return item;
    }

    Section valuesOf(Page page, int index) {
        // Every option that lists values must have at least one section, or get(0) throws.
        return page.getBlocks().get(index).getSections().get(0);
    }

    public View createRadioButtonOption(Context context, CommonMethods helper, ColorSettings config, ProductPageView view,
                                        LayoutInflater inflater, LinearLayout parent, Page page, final List<String> optionValues, final int index) {
        helper.logDebug(logTag, "createRadioButtonOption " + index);
        Section values = valuesOf(page, index);
        RadioGroup group = new RadioGroup(context);
        // Notes are the labels and titles are the matching option_value_ids, so both lists must be
        // the same length and in the same order.
        for (int j = 0; j < values.getNotes().size(); j++) {
            RadioButton button = new RadioButton(context);
            // A unique id per button is what lets RadioGroup keep a single checked button and lets
            // findViewById(checkedId) below find it.
            button.setId(View.generateViewId());
            button.setText(values.getNotes().get(j));
            button.setTag(values.getTitles().get(j));
            group.addView(button);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tag holds the option_value_id, so the stored value is an id, never the
                // label.
                optionValues.set(index, (String) group.findViewById(checkedId).getTag());
            }
        });
        return addOption(inflater, parent, page, config, index, group);
    }

    public View createCheckBoxOption(Context context, CommonMethods helper, ProductPageView view, LinearLayout parent,
                                     Page page, ColorSettings config, final List<String> optionValues, final int index) {
        helper.logDebug(logTag, "createCheckBoxOption " + index);
        Section values = valuesOf(page, index);
        final LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.VERTICAL);
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The whole value is rebuilt from every box in view order on each change. For
                // example, boxes tagged 12, 14 and 15 with the first and last checked give
                // "12,15", and unchecking both gives "".
                StringBuilder ids = new StringBuilder();
                for (int j = 0; j < boxes.getChildCount(); j++) {
                    CheckBox box = (CheckBox) boxes.getChildAt(j);
                    if (box.isChecked()) {
                        ids.append(ids.length() > 0 ? "," : "").append(box.getTag());
                    }
                }
                optionValues.set(index, ids.toString());
            }
        };
        for (int j = 0; j < values.getNotes().size(); j++) {
            CheckBox box = new CheckBox(context);
            box.setText(values.getNotes().get(j));
            box.setTag(values.getTitles().get(j));
            box.setOnCheckedChangeListener(listener);
            boxes.addView(box);
        }
        return addOption(LayoutInflater.from(context), parent, page, config, index, boxes);
    }

    /** The first row is a prompt that stands for no choice. */
    public View createSpinnerOption(Context context, CommonMethods helper, ProductPageView view, LayoutInflater inflater,
                                    LinearLayout parent, Page page, ColorSettings config, final List<String> optionValues, final int index) {
        helper.logDebug(logTag, "createSpinnerOption " + index);
        final Section values = valuesOf(page, index);
        List<String> names = new ArrayList<>();
        // The prompt occupies position 0, so each value sits one row lower than in titles.
        names.add(context.getString(R.string.product_option_select_prompt));
        names.addAll(values.getNotes());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = new Spinner(context);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // For example, position 3 stores titles.get(2). The spinner starts on the prompt,
                // so the value stays "" until a real row is picked.
                optionValues.set(index, position == 0 ? "" : values.getTitles().get(position - 1));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                optionValues.set(index, "");
            }
        });
        return addOption(inflater, parent, page, config, index, spinner);
    }

    public View createTextBoxOption(Context context, CommonMethods helper, ProductPageView view, LayoutInflater inflater,
                                    LinearLayout parent, Page page, ColorSettings config, final List<String> optionValues,
                                    final int index, String type, ApiKeys keys) {
        helper.logDebug(logTag, "createTextBoxOption " + index + " " + type);
        EditText field = new EditText(context);
        // Only the textarea type gets a multi-line field; every other type passed here gets a
        // single line.
        if (keys.textarea.equalsIgnoreCase(type)) {
            field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            field.setMinLines(3);
            field.setGravity(Gravity.TOP | Gravity.START);
        } else {
            field.setSingleLine(true);
        }
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit replaces the whole value, so clearing the field stores "" and a
                // required option fails validation again.
                optionValues.set(index, editable.toString());
            }
        });
        return addOption(inflater, parent, page, config, index, field);
    }

    /** Date gives yyyy-MM-dd, time HH:mm, datetime both joined by a space, picked in dialogs. */
    public View createDateTimeOption(final Context context, CommonMethods helper, ProductPageView view, LayoutInflater inflater,
                                     LinearLayout parent, Page page, ColorSettings config, final List<String> optionValues,
                                     final int index, final String type, final ApiKeys keys) {
        helper.logDebug(logTag, "createDateTimeOption " + index + " " + type);
        final EditText field = new EditText(context);
        // With focus off, tapping never opens the keyboard; the click listener opens the pickers
        // instead.
        field.setFocusable(false);
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keys.time.equalsIgnoreCase(type)) {
                    // An empty datePart makes the stored value just the time.
                    pickTime(context, field, optionValues, index, "");
                } else {
                    pickDate(context, field, optionValues, index, keys.dateTime.equalsIgnoreCase(type));
                }
            }
        });
        return addOption(inflater, parent, page, config, index, field);
    }

    void pickDate(final Context context, final TextView field, final List<String> optionValues, final int index, final boolean withTime) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                // DatePickerDialog reports months from 0, hence month + 1. For example, month 0
                // and day 7 are formatted as "-01-07" after the year.
                String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                if (withTime) {
                    // For datetime the value is written only once the time is set too, so
                    // cancelling the time dialog keeps the previous value.
                    pickTime(context, field, optionValues, index, date + " ");
                } else {
                    field.setText(date);
                    optionValues.set(index, date);
                }
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    void pickTime(Context context, final TextView field, final List<String> optionValues, final int index, final String datePart) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker picker, int hour, int minute) {
                // The 24-hour clock is used, zero-padded: hour 9 and minute 5 give "09:05", and
                // after a date part the value is the date, a space, then "09:05".
                String value = datePart + String.format(Locale.US, "%02d:%02d", hour, minute);
                field.setText(value);
                optionValues.set(index, value);
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    /**
     * A button opens the file chooser; the chosen file is uploaded by the page, and the name of the
     * file whose code was kept shows below the button.
     */
    public View createFileOption(final Context context, final CommonMethods helper, final ProductPageView view, LinearLayout parent,
                                 Page page, ColorSettings config, final AppStrings strings, List<String> optionValues,
                                 LayoutInflater inflater, HashMap<String, File> selectedFiles, final int index, final Product_Page activity) {
        helper.logDebug(logTag, "createFileOption " + index);
        Button choose = new Button(context);
        choose.setText(R.string.product_option_choose_file);
        choose.setTextColor(Color.WHITE);
        choose.setBackground(helper.createStateDrawable(config.checkoutPaymentBgColor, config.primaryColor));
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is kept in a single field, so only the chooser opened last can be
                // matched to its option.
                fileOptionIndex = index;
                checkPermissionAndOpenGallery(helper, context, activity, strings, view, true);
            }
        });
        TextView fileName = new TextView(context);
        // The view is registered by position so the upload reply can show the file name for that
        // option.
        fileNameViews.put(index, fileName);
        return addOption(inflater, parent, page, config, index, choose, fileName);
    }

    /** buttonClicked is false when the user declined the permission explanation. */
    public void checkPermissionAndOpenGallery(CommonMethods helper, Context context, Product_Page activity, AppStrings strings,
                                              ProductPageView view, boolean buttonClicked) {
        if (!buttonClicked) {
            helper.showToast(strings.actionCancelledMessage, context);
            return;
        }
        // From Android 13 on the storage permission is never granted and the chooser needs none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openGallery(context, activity);
        } else {
            // Product_Page.onRequestPermissionsResult handles request code 0.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
    }

    /** The request code is the file option's position, which handleImageResult gets back. */
    public void openGallery(Context context, Product_Page activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The result comes back to Product_Page with this request code, which it passes on as
        // requestCode to handleImageResult.
        activity.startActivityForResult(intent, fileOptionIndex);
    }

    public void showMessageOKCancel(Context context, AppStrings strings, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(strings.okLabel, listener)
                .setNegativeButton(strings.cancelLabel, listener)
                .create()
                .show();
    }

    /** The settings screen returns with request code 1111, which Product_Page ignores. */
    public void gotoAppSettingsForPermission(CommonMethods helper, AppStrings strings, final Context context, final Product_Page activity) {
        showMessageOKCancel(context, strings, strings.storagePermissionMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this listener, so cancel just closes the dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null)), 1111);
                }
            }
        });
    }

    /**
     * Copies the chosen file into the cache (a content Uri has no path to upload from) and has the
     * page upload it under the option's product_option_id.
     */
    public void handleImageResult(CommonMethods helper, Context context, AppStrings strings, Intent data, Product_Page activity,
                                  int requestCode, HashMap<String, File> selectedFiles, List<String> optionValues, Page page) {
        // The request code is the block position, so it picks the option's caption, the
        // product_option_id used as the upload key.
        String key = page.getBlocks().get(requestCode).getCaption();
        try {
            File file = copyToCache(context, data.getData());
            selectedFiles.put(key, file);
            // The value is cleared until the upload reply sets the code, so a pending upload
            // counts as empty for a required option.
            optionValues.set(requestCode, "");
            activity.uploadImage(key, file.getAbsolutePath());
        } catch (IOException e) {
            helper.logDebug(logTag, "handleImageResult " + e);
            helper.showToast(strings.noFileSelectedMessage, context);
        }
    }

    File copyToCache(Context context, Uri uri) throws IOException {
        String name = null;
        // DISPLAY_NAME is read first. If it is missing, the last path segment is used, and
        // "upload" when that is also null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "upload";
        }
        // "/" and ";" become "_" so the name stays a single file inside the cache directory. A
        // later file with the same name overwrites the earlier copy.
        File file = new File(context.getCacheDir(), name.replaceAll("[/;]", "_"));
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no stream for " + uri);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, which ends the loop; the streams close
            // when the try block exits, even on error.
            while ((read = input.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }

    /** On success the returned code becomes the option's value; on failure the file is dropped. */
    public void handleImageUploadResponse(String response, String code, String key, HashMap<String, File> selectedFiles,
                                          List<String> optionValues, Page page, CommonMethods helper, PrefKeys appKeys) {
        helper.logDebug(logTag, "handleImageUploadResponse " + key + " => " + response);
        // The file is kept only when the reply equals the success key (case ignored) and the file
        // is still in the map for that key.
        boolean kept = response.equalsIgnoreCase(appKeys.successKey) && selectedFiles.get(key) != null;
        for (int i = 0; i < page.getBlocks().size(); i++) {
            // Every block with this caption is updated, and its file name view, where one exists,
            // shows the file name or is cleared.
            if (key.equals(page.getBlocks().get(i).getCaption())) {
                optionValues.set(i, kept ? code : "");
                TextView fileName = fileNameViews.get(i);
                if (fileName != null) {
                    fileName.setText(kept ? selectedFiles.get(key).getName() : "");
                }
            }
        }
        if (!kept) {
            // On failure the key is removed, so the option has neither a file nor a value.
            selectedFiles.remove(key);
        }
    }

    /** Returns 0 (after showing the page's "product has options" message) when a required option is empty. */
    public int validateOptions(Product_Page activity, CommonMethods helper, Context context, AppStrings strings, ColorSettings config,
                               List<Integer> optionIndexes, List<String> optionValues, List<View> optionViews,
                               List<Integer> optionIds, Page page) {
        if (optionIndexes == null) {
            // A null list means the product has no options, so validation passes.
            return 1; // a product without options
        }
        for (int i : optionIndexes) {
            Paragraph option = page.getBlocks().get(i);
            // Heading "1" marks a required option. Trimming makes a value of only spaces count as
            // empty, and the first empty one found stops the check.
            if ("1".equals(option.getHeading()) && optionValues.get(i).trim().isEmpty()) {
                helper.logDebug(logTag, "validateOptions - required option empty: " + option.getText());
                activity.askToSelectOption(strings.cartErrorMessage);
                return 0;
            }
        }
        return 1;
    }

    /**
     * option_list: a JSON object from product_option_id to the value id, the list of checked ids
     * (checkbox) or the text/code, URL-encoded since the body is sent as built; "" without options.
     */
    public String buildOptionParams(CommonMethods helper, List<String> optionValues) {
        if (optionValues == null || page == null) {
            return "";
        }
        JSONObject options = new JSONObject();
        try {
            for (int i = 0; i < optionValues.size(); i++) {
                String value = optionValues.get(i);
                // Unchosen options are left out, so optional ones send nothing and an all-empty
                // list gives the encoded "{}".
                if (value.isEmpty()) {
                    continue;
                }
                Paragraph option = page.getBlocks().get(i);
                if (keys.checkbox.equals(option.getFooter())) {
                    // A checkbox value is split back into ids: "12,15" becomes ["12","15"]. Any
                    // other type is sent as the plain string.
                    options.put(option.getCaption(), new JSONArray(Arrays.asList(value.split(","))));
                } else {
                    options.put(option.getCaption(), value);
                }
            }
            // For example, {"227":"17"} is encoded as %7B%22227%22%3A%2217%22%7D.
            return URLEncoder.encode(options.toString(), "UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            helper.logDebug(logTag, "buildOptionParams " + e);
            // Any failure, including a value with no matching block, gives "", the same as no
            // options.
            return "";
        }
    }
}
