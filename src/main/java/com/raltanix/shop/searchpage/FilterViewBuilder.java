/*
 * Builds the option views for a search filter panel and records the user's choices in one shared
 * list of strings, with one slot per option group. addFilterOptions walks the filter titles and,
 * by the tag or author at each index, calls the radio, checkbox or price builder. Each builder
 * appends one empty slot to selectedValues, returns its container hidden and hides the progress
 * bar. Listeners created there later overwrite only the slot index captured when the group was
 * built. Two further helpers build a review query string and trim the trailing result row after a
 * later page loads.
 */
package com.raltanix.shop.searchpage;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.book.catalog.Catalog;
import com.raltanix.book.catalog.Counter;
import com.raltanix.book.catalog.Ledger;
import com.raltanix.library.PrefKeys;
import com.raltanix.library.helper.CommonMethods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterViewBuilder {

    private String logTag = "SearchMethods";

    public FilterViewBuilder(){
    }

    /**
     * Radio buttons show the values from getIds and carry the values from getNames as tags. Only
     * getNames is checked for null, and getIds is read at the same positions, so both lists need
     * at least radioButtonCount entries.
     */
    public View createRadioGroup(LinearLayout lnrLayout, CommonMethods apiHelper, Context context,
                                 ProgressBar mProgressLoad, Catalog pojoFilter,
                                 int selectedFilterPosition, final ArrayList<String> selectedValues,
                                 final int indexOfSelectedVals) {
        apiHelper.logDebug(logTag, "creatingRadioGroup - selectedtfilterPosition" + selectedFilterPosition);
        // The slot is reserved before anything else, even when no group gets built. This keeps
        // each later group's slot index equal to its order of creation.
        selectedValues.add("");
        LinearLayout radioLayout = new LinearLayout(context);
        radioLayout.setOrientation(LinearLayout.VERTICAL);
        if (pojoFilter.getSnapshots().get(selectedFilterPosition).getNames() != null) {
            RadioGroup radioGroup = new RadioGroup(context);
            radioLayout.addView(radioGroup);
            lnrLayout.addView(radioLayout);
            LinearLayout.LayoutParams radioButtonLayoutParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            int radioButtonCount = pojoFilter.getSnapshots().get(selectedFilterPosition).getNames().size();

            for (int y = 0; y < radioButtonCount; y++) {
                RadioButton radioButton = new RadioButton(context);
                radioButton.setText(pojoFilter.getSnapshots().get(selectedFilterPosition).getIds().get(y));
                radioButton.setTag(pojoFilter.getSnapshots().get(selectedFilterPosition).getNames().get(y));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                    radioButton.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                    radioButton.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    radioButton.setGravity(Gravity.START);

                }
                // An empty StateListDrawable removes the default left-hand indicator, and the next
                // line puts the platform btn_radio drawable on the right of the text instead.
                radioButton.setButtonDrawable(new StateListDrawable());
                radioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.btn_radio, 0);


                radioButton.setLayoutParams(radioButtonLayoutParam);
                radioGroup.addView(radioButton);
                // These are the params read back after addView, so the margin set on them is the
                // one the group uses when it lays the button out.
                ViewGroup.MarginLayoutParams buttonParams = (ViewGroup.MarginLayoutParams) radioButton.getLayoutParams();

                float density = context.getApplicationContext().getResources()
                        .getDimension(R.dimen.product_page_specification_content_internal_padding);
                // getDimension already returns pixels, so it is used as the left margin as is:
                // 8dp at density 2.0 is 16px from getDimension and a 16px left margin here.
                float amount = density;
                buttonParams.setMargins((int) amount,
                        0, 0, 0);
                radioButton.setLayoutParams(buttonParams);
            }
            // RadioGroup gives children without an id a generated one, which is how
            // findViewById(i) finds the checked button from the id it is passed.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    RadioButton radioButton = (RadioButton) radioGroup.findViewById(i);
                    // Overwrites the slot, so a radio group's slot holds only the tag of the most
                    // recently checked button.
                    selectedValues.set(indexOfSelectedVals, radioButton.getTag().toString());
                }
            });
        } else {
            apiHelper.logDebug(logTag, "creatingRadioGroup - pojo either name or id is null");
        }

        //disabling progress bar
        mProgressLoad.setVisibility(View.GONE);
        // Hidden until the caller decides to show it; addFilterOptions collects these views into
        // hiddenviews for that purpose.
        radioLayout.setVisibility(View.GONE);
        return radioLayout;
    }

    /**
     * The tag at each index is checked before the author, so an entry tagged as a radio option
     * stays a radio group even if its author is "price". getTags and getAuthors are read at each
     * title index, so they need at least as many entries as getTitles.
     */
    public void addFilterOptions(LinearLayout lnrLayout, CommonMethods apiHelper, Context context,
                                 ProgressBar mProgresLoad, Catalog pojoFilter, Counter pojoPrice,
                                 List<View> hiddenviews, final ArrayList<String> selectedValues) {
        apiHelper.logDebug(logTag, "checkingFilterOptionType -  size of pojo.getFilterDataPojo(): " + pojoFilter.getSnapshots().size());
        PrefKeys prefKeys = new PrefKeys();

        int titleCount = pojoFilter.getTitles().size();
        for (int i = 0; i < titleCount; i++) {
            apiHelper.logDebug(logTag, "checkingFilterOptionType -  value of pojo.getFilterDataPojo(): " + pojoFilter.getTitles().get(i));

            if (pojoFilter.getTags().get(i).equals(prefKeys.radioKey)) {
                // selectedValues.size() is read before the builder appends its slot, so it equals
                // the index of that new slot. With tags [radio, checkbox] and an empty list, the
                // groups get slots 0 and 1.
                hiddenviews.add(createRadioGroup(lnrLayout, apiHelper, context,
                        mProgresLoad, pojoFilter, i, selectedValues, selectedValues.size()));

            } else if (pojoFilter.getTags().get(i).equals(prefKeys.checkboxKey)) {
                hiddenviews.add(createCheckBoxGroup(lnrLayout, apiHelper, context,
                        mProgresLoad, pojoFilter, i, selectedValues, selectedValues.size()));
            } else if (pojoFilter.getAuthors().get(i).equals("price")) {
                apiHelper.logDebug(logTag, "checkingFilterOptionType  -  price options found and will be create");
                hiddenviews.add(createPriceSlider(lnrLayout, apiHelper, context, mProgresLoad, pojoFilter
                        , pojoPrice, selectedValues, selectedValues.size()));
            } else {
                // An unmatched entry adds no view and no slot, so hiddenviews and selectedValues
                // still grow together one entry per built group.
                apiHelper.showToast("no match found for opion type", context.getApplicationContext());

            }
        }
    }

    /**
     * Checkboxes show the values from getIds and carry the values from getNames as tags; only
     * getIds is checked for null. The group's slot stores the tags of the checked boxes, each
     * prefixed with ",,".
     */
    public View createCheckBoxGroup(LinearLayout lnrLayout, final CommonMethods commonMethods, Context context,
                                    ProgressBar mProgressLoad, Catalog pojoFilter,
                                    int selectedtfilterPosition, final ArrayList<String> selectedValues, int indexOfAddedVal) {
        commonMethods.logDebug(logTag, "creatingCheckBox selectedtfilterPosition" + selectedtfilterPosition);

        selectedValues.add("");
        final int indexOfSelectedVals = indexOfAddedVal;
        LinearLayout checkBoxAnchor = new LinearLayout(context);
        // A one-element array lets the anonymous listeners write a value that a captured local
        // couldn't. It is created once per group, so every checkbox in the group shares it.
        final String[] newValuesForCheckBoxTag = {""};
        if (pojoFilter.getSnapshots().get(selectedtfilterPosition).getIds() != null) {
            checkBoxAnchor.setOrientation(LinearLayout.VERTICAL);
            lnrLayout.addView(checkBoxAnchor);
            int chkboxsize = pojoFilter.getSnapshots().get(selectedtfilterPosition).getIds().size();

            for (int x = 0; x < chkboxsize; x++) {
                final CheckBox checkBox = new CheckBox(context);
                checkBox.setText(pojoFilter.getSnapshots().get(selectedtfilterPosition).getIds().get(x));
                checkBox.setTag(pojoFilter.getSnapshots().get(selectedtfilterPosition).getNames().get(x));

                checkBox.setId(ViewCompat.generateViewId());
                checkBoxAnchor.addView(checkBox);

                //adding all values
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        //adding values if box is checked and removing old values if box is unchecked.

                            if (!b) {
                                //unchecked compound button
                                String[] checkBoxTAGArray = selectedValues.get(indexOfSelectedVals).split(",,");
                                commonMethods.logDebug(logTag, "createCheckBoxOption - values after breaking into array : " + checkBoxTAGArray);

                                List<String> valuesofTAGsOfCheckBoxes = Arrays.asList(checkBoxTAGArray);
                                commonMethods.logDebug(logTag, "createCheckBoxOption - values after converting array into List: " + valuesofTAGsOfCheckBoxes);

                                String TAGofClickedCheckBox = compoundButton.getTag().toString();
                                commonMethods.logDebug(logTag, "createCheckBoxOption - getting clicked checkBox tag: " + TAGofClickedCheckBox);
                                // Holds the index of the last match, or stays 0 when nothing
                                // matches. Index 0 of a value starting with ",," splits to "", so
                                // skipping it in the rebuild drops nothing.
                                int multipleCheckedCheckBoxIds = 0;
                                int chechedCheckBoxIds = valuesofTAGsOfCheckBoxes.size();
                                for (int curPosInCBId = 0; curPosInCBId < chechedCheckBoxIds; curPosInCBId++) {

                                    // Every element equal to the tag is blanked, not just the
                                    // first, so duplicate copies of one tag all leave the slot.
                                    if (valuesofTAGsOfCheckBoxes.get(curPosInCBId).equals(TAGofClickedCheckBox)) {
                                        //replacing the same index array value with blankspace
                                        valuesofTAGsOfCheckBoxes.set(curPosInCBId, "");
                                        multipleCheckedCheckBoxIds = curPosInCBId;
                                        commonMethods.logDebug(logTag, "createCheckBoxOption - unchecked checkbox - match found - current checkbox TAG into array position: " + curPosInCBId);
                                        commonMethods.logDebug(logTag, "createCheckBoxOption - unchecked checkbox - match found - current checkbox TAG into array value: " + valuesofTAGsOfCheckBoxes.get(curPosInCBId));
                                    } else {
                                        commonMethods.logDebug(logTag, "createCheckBoxOption - unchecked checkbox - unchecked CheckBox not found");

                                    }
                                }
                                if (valuesofTAGsOfCheckBoxes != null) {
                                    String newValuesForCheckBox = "";
                                    int arraysize = valuesofTAGsOfCheckBoxes.size();
                                    // Rebuilds by skipping the remembered index and empty elements
                                    // and prefixing ",," to every other element: ["", "A", "B"]
                                    // with A at 1 becomes ",,B".
                                    for (int k = 0; k < arraysize; k++) {
                                        if (multipleCheckedCheckBoxIds == k) {
                                            if (k == arraysize - 1) {

                                                commonMethods.logDebug(logTag, "createCheckBoxOption -  unchecked checkbox - skipping... this index value will not add into new string checkbox tag Values");

                                                commonMethods.logDebug(logTag, "createCheckBoxOption -  k:" + k + " :: checkBoxTAGArray.size: " + valuesofTAGsOfCheckBoxes.size());


                                            } else {
                                                commonMethods.logDebug(logTag, "createCheckBoxOption - unchecked checkbox - this is  not last index of array");

                                            }
                                        } else {
                                            commonMethods.logDebug(logTag, "createCheckBoxOption - unchecked checkbox -  adding array index value into newValuesForCheckBox string" + valuesofTAGsOfCheckBoxes.get(k));
                                            newValuesForCheckBox = valuesofTAGsOfCheckBoxes.get(k).isEmpty() ? newValuesForCheckBox : newValuesForCheckBox + ",," + valuesofTAGsOfCheckBoxes.get(k);
                                        }
                                        // The rebuilt string reaches the shared array only when
                                        // the last index is processed, and the line at 342 then
                                        // copies that array value into the slot.
                                        if (k == valuesofTAGsOfCheckBoxes.size() - 1) {
                                            commonMethods.logDebug(logTag, "createCheckBoxOption - unchecked checkbox - assigning new TAG values to  multipleCheckedCheckBoxIds ");
                                            commonMethods.logDebug(logTag, "createCheckBoxOption - unchecked checkbox -  newValuesForCheckBoxTag value:" + newValuesForCheckBox);
                                            newValuesForCheckBoxTag[0] = newValuesForCheckBox;

                                        } else {
                                            commonMethods.logDebug(logTag, "createCheckBoxOption - unchecked checkbox - Loop is still checking values inside of array ");
                                        }

                                    }
                                } else {
                                    commonMethods.logDebug(logTag, "createCheckBoxOption -  unchecked checkbox -  no value found in checkbox TAG Array checkBoxTAGArray");

                                }
                                selectedValues.set(indexOfSelectedVals, newValuesForCheckBoxTag[0]);



                        } else {

                            /****** the code is saving values as ",,Value1,,Value2" . Add checkbox tag value of clicked checkbox with old values ******/
                            String finalValue = selectedValues.get(indexOfSelectedVals) + ",," + compoundButton.getTag().toString();
                            selectedValues.set(indexOfSelectedVals, finalValue);

                        }
                    }
                });



            }
        } else {
            commonMethods.logDebug(logTag, "creatingCheckBox - pojo is either null ");

        }
        //disabling progress bar
        mProgressLoad.setVisibility(View.GONE);
        checkBoxAnchor.setVisibility(View.GONE);
        return checkBoxAnchor;
    }

    /**
     * Reserves a slot like the other builders. Unlike them, it never adds its container to
     * lnrLayout, and nothing here writes to the slot. It returns an empty hidden layout, and the
     * orientation is set only when getCount is 0 or less.
     */
    private View createPriceSlider(LinearLayout lnrLayout, CommonMethods apiHelper, Context context,
                                   ProgressBar mprogressLoad, Catalog pojo, Counter pojoPrice,
                                   ArrayList<String> values, int indexOfAddedVal) {
        apiHelper.logDebug(logTag, "createPriceSliderFilterOption");

        values.add("");
        LinearLayout priceSliderAnchor = new LinearLayout(context);
        if (pojoPrice.getCount() <= 0) {
            priceSliderAnchor.setOrientation(LinearLayout.VERTICAL);


        } else {
            apiHelper.logDebug(logTag, "createPriceSliderFilterOption  price pojo to is 0 or else ");
        }
        //disabling progress bar
        mprogressLoad.setVisibility(View.GONE);
        priceSliderAnchor.setVisibility(View.GONE);
        return priceSliderAnchor;
    }

    /**
     * Returns "key=" plus getUniqueKey's value, then "&product_id=" plus name, then "&quantity=1".
     * For name "42" that is key=K&product_id=42&quantity=1, where K is the unique key. The user id
     * and token list it fetches is not part of the result.
     */
    public String buildReviewParams(Context context, CommonMethods methods, String name) {


        String key = "key";
        String product_id = "&product_id";
        String quantity = "&quantity";
        methods.logDebug(logTag, "creatingPramsForCustomerProductReview: ");
        ArrayList<String> userData = new ArrayList<>();
        methods.logDebug(logTag, "creating params: " + methods.getUserIdAndTokenList(context));
        userData = methods.getUserIdAndTokenList(context);
        key = key + "=" + methods.getUniqueKey(context);

        product_id = product_id + "=" + name;
        quantity = quantity + "=" + "1";
        return key + product_id + quantity;

    }

    /**
     * Only pages after the first are touched: it hides the progress bar, passes the last index of
     * getFlags to removeTrailing and reports that position as removed. With 20 flags, position 19
     * goes; on page 1 nothing changes.
     */
    public void updateFilterView(SearchResultAdapter adapter, Ledger pojo, int page, RecyclerView view, ProgressBar progressBar) {
        if (page > 1) {
            progressBar.setVisibility(View.GONE);
            int removedPosition = pojo.getFlags().size() - 1;
            pojo.removeTrailing(removedPosition);
            adapter.notifyItemRemoved(removedPosition);
            adapter.notifyDataSetChanged();
            view.setVisibility(View.VISIBLE);
        }

    }
}
