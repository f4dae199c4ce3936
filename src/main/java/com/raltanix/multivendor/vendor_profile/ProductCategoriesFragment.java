package com.raltanix.multivendor.vendor_profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.raltanix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 4 of MultivendorProfile: the names of the store's product categories. Must be hosted by
 * MultivendorProfile, because getActivity() is cast to it to read the categories.
 */
public class ProductCategoriesFragment extends Fragment {

    ListView categoryListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.vendor_product_categories_frag, container, false);

        categoryListView = (ListView) view.findViewById(R.id.categories_lv);
        // The names list stays null when the store has no category, which gives an empty list.
        List<String> names = ((MultivendorProfile) getActivity()).vendorDetails.getCategories().getNames();
        categoryListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                names != null ? names : new ArrayList<String>()));

        return view;
    }

    @Override
    public void onDestroy() {
        categoryListView = null;
        super.onDestroy();
    }
}
