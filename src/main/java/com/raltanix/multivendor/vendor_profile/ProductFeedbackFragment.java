package com.raltanix.multivendor.vendor_profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;

/**
 * Tab 3 of MultivendorProfile: the seller reviews of the store, each with its rating types. Must
 * be hosted by MultivendorProfile, because getActivity() is cast to it to read the seller reviews,
 * strings and config.
 */
public class ProductFeedbackFragment extends Fragment {

    RecyclerView feedbackRecyclerView;
    VendorStoreReviewAdapter feedbackAdapter;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.vendor_product_feedback_frag, container, false);
        context = getActivity();

        feedbackRecyclerView = (RecyclerView) view.findViewById(R.id.feedback_rv);
        feedbackRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The pager is attached only after parsing, so the seller reviews are already filled.
        feedbackAdapter = new VendorStoreReviewAdapter(context, ((MultivendorProfile) getActivity()).strings, ((MultivendorProfile) getActivity()).config, ((MultivendorProfile) getActivity()).vendorDetails.getSellerReviews());
        feedbackRecyclerView.setAdapter(feedbackAdapter);

        return view;
    }

    @Override
    public void onDestroy() {
        context = null;
        feedbackRecyclerView = null;
        feedbackAdapter = null;
        super.onDestroy();
    }
}
