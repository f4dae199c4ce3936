/*
 * Shows one row per rating type of a single ReviewItem. Each row pairs a type name with a star
 * rating taken from the same index. The row count comes from the ratings list. onCreateViewHolder
 * inflates the row layout and wraps it in a holder, and onBindViewHolder fills the name, parses
 * the rating string into the bar and applies the text color. The names list must be at least as
 * long as the ratings list, and each rating must parse as a float.
 */
package com.raltanix.multivendor.vendor_profile;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.data.model.vendor.ReviewItem;

/**
 * RV Adapter listing the rating of each review type of one review
 */
public class ReviewTypesAdapter extends RecyclerView.Adapter<ReviewTypesAdapter.ReviewTypeViewHolder> {


    ReviewTypeViewHolder holder;
    Context context;
    LayoutInflater inflater;
    AppStrings strings;
    ColorSettings colors;
    /**
     * The single review whose parallel type-name and rating lists drive every row; every bind call
     * reads from it.
     */
    ReviewItem reviewTypes;

    public ReviewTypesAdapter(Context c, AppStrings strings,
                              ColorSettings color, ReviewItem reviewTypeItem) {
        context = c;
        inflater = LayoutInflater.from(context);
        this.strings = strings;
        colors = color;
        reviewTypes = reviewTypeItem;
    }

    @Override
    public void onBindViewHolder(ReviewTypeViewHolder holder, int position) {

        holder.reviewerName.setText(reviewTypes.getTypeNames().get(position));
        // Ratings are stored as strings, so "3.5" becomes 3.5f and fills three and a half stars; a
        // non-numeric string makes Float.parseFloat throw NumberFormatException.
        holder.ratingBar.setRating(Float.parseFloat(reviewTypes.getRatings().get(position)));
        holder.bindColors(strings, colors);

    }

    @Override
    public ReviewTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.vendor_store_review_rating_type, parent, false);

        if (view == null) {
            holder = new ReviewTypeViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ReviewTypeViewHolder) view.getTag();
        }

        // RecyclerView keeps the returned holder and passes it back to onBindViewHolder whenever
        // this row view is reused for another position.
        return new ReviewTypeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null ratings list gives zero rows, so onBindViewHolder is never called and never
        // touches the lists.
        if (reviewTypes.getRatings() != null)
            return reviewTypes.getRatings().size();
        else return 0;
    }


    /**
     * Holds the views of one review type rating.
     */
    public static class ReviewTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView reviewerName;
        RatingBar ratingBar;

        /**
         * Constructor for ViewHolder, instantiates the view elements.
         *
         * @param itemView the view of each RecyclerView child item
         */
        public ReviewTypeViewHolder(View itemView) {
            super(itemView);
            reviewerName = itemView.findViewById(R.id.new_reviewer_name);
            ratingBar = itemView.findViewById(R.id.rvr_rtgbar);
            Log.i("VendorStoreReviewTypesAdapter", "Adding Listener");
        }

        @Override
        public void onClick(View v) {
        }

        /**
         * Apply the UI Colors
         */
        public void bindColors(AppStrings strings, ColorSettings colors) {

            // Only the name text is colored, and capDefaultAddressColor must be a string
            // Color.parseColor accepts, such as "#RRGGBB", or it throws IllegalArgumentException.
            int color = Color.parseColor(colors.capDefaultAddressColor);
            reviewerName.setTextColor(color);

        }

    }

}
