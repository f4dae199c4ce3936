/*
 * Lists a vendor store's reviews from one ReviewData, each row showing reviewer name, comment and,
 * when present, a nested list of rating types. The data is held as parallel lists indexed by
 * adapter position. The names list sets the row count, and comments and per-review ReviewItems are
 * read at the same index. Binding a row builds a fresh ReviewTypesAdapter and a fresh
 * LinearLayoutManager for that row's inner RecyclerView, so no child list shares state with
 * another row. Colors are applied through the holder after the content is set.
 */
package com.raltanix.multivendor.vendor_profile;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.data.model.vendor.ReviewData;

/**
 * RV Adapter listing the reviews of a vendor store, each with its rating types
 */
public class VendorStoreReviewAdapter extends RecyclerView.Adapter<VendorStoreReviewAdapter.ReviewViewHolder> {

    /**
     * Holds the layout manager most recently given to a row's inner list; each bind that shows
     * rating types replaces it.
     */
    LinearLayoutManager layoutManager;

    ReviewViewHolder holder;
    Context context;
    LayoutInflater inflater;
    AppStrings strings;
    ColorSettings colors;
    ReviewData reviews;

    public VendorStoreReviewAdapter(Context c, AppStrings strings,
                                    ColorSettings color, ReviewData review) {
        context = c;
        inflater = LayoutInflater.from(context);
        this.strings = strings;
        colors = color;
        reviews = review;
        layoutManager = new LinearLayoutManager(context);
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {
        // Each bind forces the inner review block hidden and the outer layout visible, so a
        // recycled row never keeps visibility from an earlier position.
        holder.mainReviewLayout.setVisibility(View.GONE);
        holder.mainLayout.setVisibility(View.VISIBLE);

        // Comments and review types are read at the same index as names, so those lists must be at
        // least as long as the names list.
        holder.reviewerName.setText(reviews.getReviewerNames().get(position));
        holder.reviewComment.setText(reviews.getComments().get(position));

        // A null ratings list hides the inner list, while an empty non-null list still shows it
        // with zero rows from ReviewTypesAdapter.getItemCount.
        if (reviews.getReviewTypes().get(position).getRatings() != null) {
            holder.reviewTypeList.setVisibility(View.VISIBLE);
            // a layout manager can only be attached to one RecyclerView
            layoutManager = new LinearLayoutManager(context);
            holder.reviewTypeList.setLayoutManager(layoutManager);
            // A new adapter per bind ties the inner list to this position's ReviewItem, replacing
            // whatever a recycled holder showed before.
            ReviewTypesAdapter typesAdapter = new ReviewTypesAdapter(context, strings, colors,
                    reviews.getReviewTypes().get(position));
            holder.reviewTypeList.setAdapter(typesAdapter);
        } else {
            // Hiding is needed because a recycled holder may have been made visible by an earlier
            // position that had ratings.
            holder.reviewTypeList.setVisibility(View.GONE);
        }

        holder.bindColors(strings, colors);

    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.review_lv_item, parent, false);

        if (view == null) {
            holder = new ReviewViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ReviewViewHolder) view.getTag();
        }

        return new ReviewViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count follows the names list only, and a null list means no rows.
        if (reviews.getReviewerNames() != null)
            return reviews.getReviewerNames().size();
        else return 0;
    }


    /**
     * Holds the views of one review item.
     */
    public static class ReviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView reviewerName;
        TextView reviewComment;
        RecyclerView reviewTypeList;
        LinearLayout mainLayout;
        RelativeLayout mainReviewLayout;

        /**
         * Constructor for ViewHolder, instantiates the view elements.
         *
         * @param itemView the view of each RecyclerView child item
         */
        public ReviewViewHolder(View itemView) {
            super(itemView);
            reviewerName = itemView.findViewById(R.id.new_reviewer_name);
            reviewComment = itemView.findViewById(R.id.new_reviewer_comment);
            reviewTypeList = itemView.findViewById(R.id.v_r_s_review_type_rv);
            mainReviewLayout = itemView.findViewById(R.id.main_review_ll);
            mainLayout = itemView.findViewById(R.id.v_s_main_ll);
            Log.i("VendorStoreReviewAdapter", "Adding Listener");
        }

        @Override
        public void onClick(View v) {
        }

        /**
         * Apply the UI Colors
         */
        public void bindColors(AppStrings strings, ColorSettings colors) {

            // The comment uses capDefaultAddressColor and the name uses blackColor; both strings
            // must be parseable by Color.parseColor or it throws IllegalArgumentException.
            int color = Color.parseColor(colors.capDefaultAddressColor);
            reviewComment.setTextColor(color);

            color = Color.parseColor(colors.blackColor);
            reviewerName.setTextColor(color);

        }

    }

}
