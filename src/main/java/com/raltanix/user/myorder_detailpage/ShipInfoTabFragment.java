/*
 * Shows an order's shipping details: order number, delivery date, ship method and address, each as
 * a label and a value. onCreateView inflates the layout, finds the views, gives the return button
 * a state drawable from the host MyOrderDetailPage's config, and then calls applyColors.
 * applyColors needs those fields already found, and it reads colors and label texts from the host.
 * The value views get a color here but no text.
 */
package com.raltanix.user.myorder_detailpage;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raltanix.R;
import com.raltanix.library.helper.CommonMethods;
import androidx.fragment.app.Fragment;

/**
 * Class To Display My Orders Shipping Info.
 */
@TargetApi(11)
public class ShipInfoTabFragment extends Fragment {
    /**
     * Created in onCreateView, before it is used for the return button's background.
     */
    CommonMethods utils;

    /* Labels */
    TextView orderNoLabel;
    TextView deliveryDateLabel;
    TextView shipMethodLabel;
    TextView addressLabel;
    /* Values */
    TextView orderNoValue;
    TextView deliveryDateValue;
    TextView shipMethodValue;
    TextView addressValue;
    /**
     * Found in onCreateView; it gets a background there and its text color in applyColors.
     */
    Button returnOrderButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mod_ship_info_tab, container, false);
        utils = new CommonMethods();
        //TextViews For Values.
        orderNoValue = (TextView) view.findViewById(R.id.mod_ship_tab_ordr_no_value);
        deliveryDateValue = (TextView) view.findViewById(R.id.mod_ship_tab_dlvrydt_value);
        shipMethodValue = (TextView) view.findViewById(R.id.mod_ship_tab_ship_mthd_value);
        addressValue = (TextView) view.findViewById(R.id.mod_ship_tab_address_value);

        // TextViews For Labels.
        orderNoLabel = (TextView) view.findViewById(R.id.mod_ship_tab_ordr_no_txtv);
        deliveryDateLabel = (TextView) view.findViewById(R.id.mod_ship_tab_dlvrydt_txtv);
        shipMethodLabel = (TextView) view.findViewById(R.id.mod_ship_tab_ship_mthd_txtv);
        addressLabel = (TextView) view.findViewById(R.id.mod_ship_tab_address_txtv);

        /* ReturnOrderButton */
        returnOrderButton = (Button) view.findViewById(R.id.ship_tab_return_odr_btn);
        // Same pair of theme colors, checkoutPaymentBgColor and primaryColor, that the product
        // rows use for their return button.
        returnOrderButton.setBackground(utils.createStateDrawable(
                ((MyOrderDetailPage) getActivity()).config.checkoutPaymentBgColor,
                ((MyOrderDetailPage) getActivity()).config.primaryColor));

        // Apply Colors.
        applyColors();

        return view;
    }

    /**
     * Must be called only after onCreateView has found the views and while attached to a
     * MyOrderDetailPage, since each getActivity() result is cast to it.
     */
    public void applyColors() {

        /* Value Color.*/
        int valueColor = Color.parseColor(((MyOrderDetailPage) getActivity()).config.capDefaultAddressColor);
        orderNoValue.setTextColor(valueColor);
        deliveryDateValue.setTextColor(valueColor);
        shipMethodValue.setTextColor(valueColor);
        addressValue.setTextColor(valueColor);

        /* Labels Color And Label Name.*/
        orderNoLabel.setText(((MyOrderDetailPage) getActivity()).strings.orderNoText);
        // Parsed once and reused for all four labels.
        int labelColor = Color.parseColor(((MyOrderDetailPage) getActivity()).config.blackColor);
        orderNoLabel.setTextColor(labelColor);

        deliveryDateLabel.setText(((MyOrderDetailPage) getActivity()).strings.deliveryDateText);
        deliveryDateLabel.setTextColor(labelColor);

        shipMethodLabel.setText(((MyOrderDetailPage) getActivity()).strings.shipMethodText);
        shipMethodLabel.setTextColor(labelColor);

        addressLabel.setText(((MyOrderDetailPage) getActivity()).strings.addressText);
        addressLabel.setTextColor(labelColor);

        /* Return Button Text Color.*/
        int textColor = Color.parseColor(((MyOrderDetailPage) getActivity()).config.whiteColor);
        returnOrderButton.setTextColor(textColor);
    }
}
