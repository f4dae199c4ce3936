/*
 * Shows the host activity's parsed product reviews in a vertical list. onCreateView casts
 * getActivity() to MultivendorProfile and hands its vendorDetails reviews, strings and config to a
 * ReviewListAdapter, so the fragment works only inside that activity and needs the reviews to be
 * parsed before the pager creates it. onDestroy drops the context, list and adapter references.
 */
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
import com.raltanix.shop.RatingReviewPage.ReviewListAdapter;

public class ReviewsFragment extends Fragment {

    RecyclerView reviewsRecyclerView;
    ReviewListAdapter reviewsAdapter;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.vendor_products_review, container, false);
        context = getActivity();


        reviewsRecyclerView = (RecyclerView) view.findViewById(R.id.reviews_rv);
        reviewsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        reviewsAdapter = new ReviewListAdapter(((MultivendorProfile) getActivity()).vendorDetails.getReviews(), ((MultivendorProfile) getActivity()).strings, ((MultivendorProfile) getActivity()).config, context);
        reviewsRecyclerView.setAdapter(reviewsAdapter);
        reviewsAdapter.notifyDataSetChanged();


        return view;

    }


    @Override
    public void onDestroy() {
        // Clearing these lets the activity context and adapter be released along with the
        // fragment.
        context = null;
        reviewsRecyclerView = null;
        reviewsAdapter = null;
        super.onDestroy();
    }
}
