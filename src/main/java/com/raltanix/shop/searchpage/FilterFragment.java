/*
 * Builds the filter panel's view: it inflates the layout, appends a five-entry list of filter
 * names with ids 0 to 4, styles the apply and clear buttons from the host's config colors and
 * strings, and wires the close icon to hide the filter container and show the main container
 * again. onCreateView stores the host in activity, and showProductList reads it from there.
 * onDestroyView sets it back to null, so showProductList works only between those two calls.
 */
package com.raltanix.shop.searchpage;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.shop.categoryproduct_list.CtgryProductList;
import com.raltanix.shop.homepage.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Filter panel shown over a category's product list. The host activity must be a CtgryProductList
 * (a BaseActivity), because getActivity() is cast to each.
 */
public class FilterFragment extends Fragment {

    public Context activity;
    Button clearButton;
    Button applyButton;
    RecyclerView filterRecycler;
    ImageView closeButton;
    CommonMethods apiHelper;
    /**
     * Five names in a fixed order; populateFilters uses each position as the entry's id, so
     * "Brand" is id 0 and "Color" is id 4.
     */
    String[] filterNames = new String[]{"Brand", "Price", "Size", "Discount", "Color"};
    HashMap<String, String> filterMap;
    ArrayList<HashMap<String, String>> filterList = new ArrayList<>();

    /**
     * Appends one map per name with keys "id" (the index as text) and "filters_name"; index 1, for
     * example, gives {id=1, filters_name=Price}. The loop bound of 5 matches the length of
     * filterNames, and nothing clears filterList before appending.
     */
    private void populateFilters() {
        for (int i = 0; i < 5; i++) {
            // A fresh map is created on each pass, so every list entry is its own object; reusing
            // one map would leave all five entries holding the last pair.
            filterMap = new HashMap<>();
            filterMap.put("id", i+"");
            filterMap.put("filters_name", String.valueOf(filterNames[i]));
            filterList.add(filterMap);
        }
    }
    View noInternetLayout;

    /**
     * Color.parseColor throws IllegalArgumentException on a string it can't parse, so the config's
     * textColor and backgroundColor must be valid color strings. The buttons and recycler must
     * already be found, which onCreateView does before calling this.
     */
    public void applyColors(){
        int textColor = Color.parseColor(((BaseActivity) getActivity()).config.textColor);
        clearButton.setTextColor(textColor);
        clearButton.setText(((BaseActivity) getActivity()).strings.clearButtonText);

        applyButton.setTextColor(textColor);
        applyButton.setText(((BaseActivity) getActivity()).strings.applyButtonText);

        int bgColor = Color.parseColor(((BaseActivity) getActivity()).config.backgroundColor);
        filterRecycler.setBackgroundColor(bgColor);

    }

    /**
     * Uses the field set in onCreateView rather than getActivity(), so it must run before
     * onDestroyView clears that field.
     */
    public void showProductList() {
        ((CtgryProductList) activity).searchFilterContainer.setVisibility(View.GONE);
        ((CtgryProductList) activity).mainContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        apiHelper = new CommonMethods();
        View root = inflater.inflate(R.layout.search_filter_fragment, container, false);
        noInternetLayout = root.findViewById(R.id.no_internetlayout);
        ProgressDialog mProgressDilog = new ProgressDialog(activity);
        filterRecycler = (RecyclerView) root.findViewById(R.id.srch_fltr_frag_rcv);
        clearButton = (Button) root.findViewById(R.id.search_clear_btn);
        applyButton = (Button) root.findViewById(R.id.search_apply_btn);
        closeButton = root.findViewById(R.id.close_frag_img);
        populateFilters();

        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(activity,
                R.dimen.item_offset, R.dimen.item_offsettop);
        filterRecycler.addItemDecoration(spacingItemDecoration);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        filterRecycler.setLayoutManager(linearLayoutManager);
        // Both buttons get the same pair of config colors, in opposite order, so the clear
        // button's states are the reverse of the apply button's.
        applyButton.setBackground(apiHelper.createStateDrawable(((BaseActivity) getActivity()).config.primaryColor,
                ((BaseActivity) getActivity()).config.secondaryColor));
        clearButton.setBackground(apiHelper.createStateDrawable(((BaseActivity) getActivity()).config.secondaryColor,
                ((BaseActivity) getActivity()).config.primaryColor));

        // Runs after the findViewById calls above, because it dereferences clearButton,
        // applyButton and filterRecycler.
        applyColors();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProductList();
            }
        });

        return root;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        filterRecycler = null;
        activity = null;

        // Detaching the listener drops the anonymous class's reference to this fragment; it relies
        // on closeButton still being set, since only filterRecycler and activity are nulled above.
        closeButton.setOnClickListener(null);

        apiHelper = null;


    }


}
