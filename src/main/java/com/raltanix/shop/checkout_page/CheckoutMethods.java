/*
 * Builds request parameter strings for checkout calls, builds the shipping and payment selectors,
 * and writes the updated order total into a view. Shipping options go into a plain LinearLayout,
 * so selection is tracked by hand in slot 0 of the caller's RadioButton list, while payment
 * options go into a RadioGroup that keeps exclusivity itself. Both report choices through
 * SelectionListener as a display name plus the code stored in the button tag.
 * createShippingRadioGroup loads the typefaces and paddings kept in fields that
 * createPaymentRadioGroup reuses, so it has to run first; before it, those fields are null and
 * zero.
 */
package com.raltanix.shop.checkout_page;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.raltanix.R;
import com.raltanix.book.tags.pairs.DualListBuffer;
import com.raltanix.book.tags.pairs.NestedListHolder;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutMethods {
    String tag = CheckoutMethods.class.getSimpleName();

    /**
     * Loaded in createShippingRadioGroup: semibold marks the selected shipping button, medium the
     * other shipping buttons and the payment buttons.
     */
    Typeface semiboldTypeface, mediumTypeface;
    /**
     * nameTextSize is a pixel dimension divided by density and passed to setTextSize as sp; the
     * three paddings stay in pixels for setMargins and setPadding.
     */
    int nameTextSize, createAddrPadding, detailsPadding, specPadding;

    /**
     * One instance each is shared by every button of its group, so changing its margins affects
     * all buttons holding it.
     */
    RadioGroup.LayoutParams shippingParams, paymentParams;


    public CheckoutMethods() {

        shippingParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)    ;
        paymentParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)    ;

    }

    /**
     * Joins the unique key with id used as both address_id and payment_id, without URL encoding;
     * for id "7" the result is key=K&address_id=7&payment_id=7, K being what getUniqueKey returns.
     */
    public   String createParams(Context c, CommonMethods commonMethods, String id) {
        commonMethods.logDebug(tag, "coCreatingParams");
        List<String> params = new ArrayList<>();
        commonMethods.getUserIdAndTokenList(c);
        String key = "key="+commonMethods.getUniqueKey(c);
      return key+
                "&address_id=" +id+
                "&payment_id="+id;





    }


    /**
     * Returns "" instead of failing when the field's Editable is null.
     */
    public  String getText(EditText txt) {

        return
        (txt.getText() != null) ?
                txt.getText().toString() : "";
    }


    /**
     * couponCode is sent in the order_id field. Values are concatenated as given; only the comment
     * is URL encoded.
     */
    public   String createPreConfirmationParams(Context c, CommonMethods common, String paymentCode, String shippngCode, String couponCode, String comment) {
        common.logDebug(tag, "coCreatingParamsForPreConfirmation");
        List<String> params = new ArrayList<>();
        common.getUserIdAndTokenList(c);
        String key = "key="+common.getUniqueKey(c);
        // String.valueOf turns a null comment into the text "null", which is then sent; URLEncoder
        // turns spaces into +, so "leave at door" becomes leave+at+door, and if encoding throws
        // the unencoded text is kept.
        String encodedComment = String.valueOf(comment);
        try {
            encodedComment = URLEncoder.encode(encodedComment, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return key+
                "&shipping_method=" +shippngCode+
                "&payment_method=" +paymentCode+
                "&order_id="+couponCode+
                "&comment="+encodedComment;




    }

    /**
     * Clears linearLayout and, for each shipping name j, adds a header TextView followed by one
     * RadioButton per entry of item j, showing the entry from its second list and tagged with the
     * code at the same index in its first. rb must already hold at least one element because slot
     * 0 is overwritten, and items needs an entry for every name.
     */
    public   void createShippingRadioGroup(final Context c, final CommonMethods commonMethods, LinearLayout linearLayout, final NestedListHolder shippingEntity, final List<RadioButton> rb, LayoutInflater inflater, final SelectionListener listener) {
        commonMethods.logDebug(tag, "creatingShippingRadioGroup");


        if (shippingEntity != null) {
            Resources resources = c.getResources();
            Typeface boldTypeface = ResourcesCompat.getFont(c, R.font.hind_bold);
            semiboldTypeface = ResourcesCompat.getFont(c, R.font.hind_semibold);
            mediumTypeface = ResourcesCompat.getFont(c, R.font.hind_medium);
            float namePixels = resources.getDimension(R.dimen.product_name_textview_size);
            float buttonPixels = resources.getDimension(R.dimen.product_price_textview_size);
            float scale = resources.getDisplayMetrics().density;
            // Converts a pixel dimension to the sp value setTextSize expects, truncated; 42 px at
            // density 3.0 gives 14.
            nameTextSize = (int) (namePixels / scale);
            int buttonTextSize=(int)(buttonPixels/scale);


            linearLayout.removeAllViews();
            linearLayout.invalidate();
          // A placeholder tagged "" stands as the current selection, so the first click on any
          // button with a non-empty code counts as a change.
          RadioButton  radioButton = new RadioButton(c);
            radioButton.setTag("");
            rb.set(0,  radioButton); ;

            scale  = resources.getDisplayMetrics().density;
            float createAddrPaddings  = resources.getDimension(R.dimen.create_addr_page_edtxt_padding);
            float detailPaddings = resources.getDimension(R.dimen.product_page_details_content_internal_padding);
            float specPaddings = resources.getDimension(R.dimen.product_page_specification_content_internal_padding);
            createAddrPadding  = (int)   (createAddrPaddings);
            detailsPadding  = (int)   (detailPaddings);
            specPadding  = (int)   (specPaddings);

            // Margins are the padding dimensions in whole pixels, truncated when stored in the
            // fields.
            shippingParams.setMargins(0, 0, createAddrPadding, detailsPadding);

            LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);




           final View pricePickerView = inflater.inflate( R.layout.chckout_shppng_radio_btn_layout  , null    );



            // Requires at least one item, and checks only item 0's two lists for null before
            // building.
            if( shippingEntity.getItems().get(0).getSecond()  != null && shippingEntity.getItems().get(0).getFirst() != null  ) {
                int provinceSize = shippingEntity.getNames().size();
                int countSize;


                for (int j = 0; j < provinceSize; j++) {

                    TextView txt= new TextView(c);
                    txt.setText(shippingEntity.getNames().get(j));

                    txt.setTypeface(semiboldTypeface);
                    txt.setTextSize(nameTextSize);
                    txt.setTextColor((ContextCompat.getColor(c, R.color.black))) ;
                    // txtParams is one instance shared by all headers, so these margins apply to
                    // every header.
                    txtParams.setMargins(0,specPadding,createAddrPadding,0);
                    txt.setLayoutParams(txtParams);
                    linearLayout.addView(txt);
                    countSize = shippingEntity.getItems().get(j).getSecond().size();
                    for (int k = 0; k < countSize; k++) {

                        final RadioButton r  = new RadioButton(c);
                        commonMethods.logDebug(tag, " :  creatingShippingRadioGroup - name of radio: " + shippingEntity.getItems().get(j).getSecond().get(k));
                        commonMethods.logDebug(tag, " :  creatingShippingRadioGroup - code of radio: " + shippingEntity.getItems().get(j).getFirst().get(k));
                        r.setText(shippingEntity.getItems().get(j).getSecond().get(k));
                        r.setTypeface(semiboldTypeface);
                        r.setTextSize(buttonTextSize);
                        r.setTextColor((ContextCompat.getColor(c, R.color.chckout_shppng_rb_txt_colors))) ;
                        r.setTag(shippingEntity.getItems().get(j).getFirst().get(k));
                        // An empty StateListDrawable hides the standard circle; the custom state
                        // drawable on the right shows the checked state instead.
                        r.setButtonDrawable(new StateListDrawable());
                        r.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.custom_radiobutton_state, 0);
                        r.setBackgroundColor(ContextCompat.getColor(c, android.R.color.transparent));
                        r.setLayoutParams(shippingParams);
                        r.setPadding(specPadding + specPadding, 0, 0, 0);
                        // Overrides the semibold set above, so buttons start in medium and only
                        // the clicked one is switched to semibold.
                        r.setTypeface(mediumTypeface);
                        linearLayout.addView(r);

                        // LinearLayout children are not mutually exclusive, so this handler
                        // unchecks the previous selection and stores the clicked button in slot 0.
                        // Clicking the same code again only reapplies semibold. The listener is
                        // told on every click, repeated ones included.
                        r.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String oldRadio = "";
                                if (rb.get(0).getTag()!= null) {
                                    oldRadio = rb.get(0).getTag().toString();
                                }

                                if ((r.getTag().toString().equals(oldRadio))) {

                                    commonMethods.logDebug(tag, " - RadioButton is same: leave ");
                                    r.setTypeface(semiboldTypeface);

                                } else {
                                    r.setTypeface(semiboldTypeface);
                                    rb.get(0).setTypeface(mediumTypeface);

                                    commonMethods.logDebug(tag, " - RadioButton is difffeent : set Select and pass to List ");
                                    rb.get(0).setChecked(false);
                                    rb.set(0, r); ;
                                }
                                listener.onShippingSelected( r.getText().toString(), r.getTag().toString());
                            }
                        });
                    }

                }
            } else {
                commonMethods.logDebug(tag, "creatingShippingRadioGroup - Shipping sapPojo either name or id is null");
            }

        } else {
            commonMethods.logDebug(tag, "creatingShippingRadioGroup - Shipping sapPojo is null");
        }
    }

    /**
     * Replaces radioGroup's children with one button per payment name, showing the entry from the
     * second list and tagged with the code at the same index in the first; both lists must be the
     * same length. On a change the checked child's position indexes those lists again, which holds
     * because the group was emptied first and buttons are added in list order.
     */
    public   void createPaymentRadioGroup(final Context c, final CommonMethods commonMethods, final DualListBuffer paymentList, LinearLayout linearLayout,
                                          final RadioGroup radioGroup, final SelectionListener listener)
       {
        commonMethods.logDebug(tag, "creatingPaymentRadioGroup");

        if (linearLayout != null) {
            radioGroup.removeAllViews();
            radioGroup.invalidate();

            if (paymentList != null) {
                if ((paymentList.getSecond()  != null)
                        && (paymentList.getFirst()  != null)) {
                    commonMethods.logDebug(tag, "paymentPojo.getpMethodName().size() " + paymentList.getSecond().size());

                    int provinceSize = paymentList.getSecond().size();

                    for (int j = 0; j < provinceSize; j++) {



                            RadioButton  radioButton = new RadioButton(c);
                            radioButton.setText(paymentList.getSecond().get(j));
                          radioButton.setTextColor((ContextCompat.getColor(c, R.color.black)));
                          radioButton.setTypeface(mediumTypeface);
                            radioButton.setTag(paymentList.getFirst().get(j));
                            radioButton.setButtonDrawable(new StateListDrawable());
                            radioButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.custom_radiobutton_state,0);

                            // Uses createAddrPadding and detailsPadding from the last shipping
                            // build; they are 0 if none ran.
                            paymentParams.setMargins(0, 0, createAddrPadding, detailsPadding);
                            radioButton.setLayoutParams(paymentParams);
                            radioGroup.addView(radioButton);



                    }

                }

                 // Shown, and the listener attached, even when either list is null and no buttons
                 // were added.
                 radioGroup.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.VISIBLE);
              radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    int index = getCheckedIndex(radioGroup)[0];

                    if (index != -1) {

                        listener.onPaymentSelected(paymentList.getSecond().get(index), paymentList.getFirst().get(index));
                    } else {
                        commonMethods.logDebug(tag, " return -1 payment Method not selected");
                    }

                }
            });

            } else {
                commonMethods.logDebug(tag, "creatingPaymentRadioGroup- payment Method sapPojo either name or id is null");
            }
        } else

        {
            commonMethods.logDebug(tag, "creatingShippingRadioGroup - payment Method sapPojo is null");
        }
    }

    /**
     * Only element 0 is filled, with the checked button's child position; with nothing checked the
     * id is -1, findViewById finds no view and indexOfChild gives -1. Element 1 is always 0.
     */
    public   int[] getCheckedIndex(RadioGroup radioGroup) {
        int[] radioLocation = new int[2];
        radioLocation[0] = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));

        return radioLocation;
    }

    /**
     * Sets txt to response.total and returns 1 only when status is the string "1"; a missing
     * status, a missing response object or unparsable JSON returns 0 with no listener call, and a
     * missing total sets an empty text.
     */
    public   int updateTotal(String strJson, CheckoutListener cListener, AppStrings appStrings, TextView txt, Context c) {

        int k = 0;
        String status  ="";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(strJson);

            status = jsonObject.getString("status");
            if (status.equals("1")) {

                JSONObject jObjResponse = jsonObject.getJSONObject("response");
                String total = jObjResponse.optString("total");
                txt.setText(total);

                 return 1;
            }

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        return k;
    }

    // type 0 selects the shipping method, any other value the payment method
    public   String createMethodParams(Context c, CommonMethods common, String id, int type) {

        // For id "5" and type 0 this gives key=K&shipping_method=5; id is not URL encoded.
        String key = "key="+common.getUniqueKey(c);
        String strParams;
        if(type ==0) { //shipping
            strParams = key +
            "&shipping_method=" + id;
        } else {  //payment
            strParams = key +
                    "&payment_method=" + id;
        }


        return strParams;


    }

    /**
     * name is the button's display text and code its tag value.
     */
    public interface SelectionListener {
        public void onShippingSelected(String name, String code) ;
        public void onPaymentSelected(String name, String code) ;
    }

}
