/*
 * Shows the parsed product reviews in a RecyclerView, one row per review. Row data comes from
 * three parallel lists of the StyleSheet that ReviewResponseHandler fills: footers hold reviewer
 * names, captions hold comments and links hold star ratings as text. The row count follows the
 * captions list, so the other two lists need at least as many entries for every position.
 */
package com.raltanix.shop.RatingReviewPage;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.book.content.style.StyleSheet;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;

import java.util.ArrayList;

public class ReviewListAdapter extends RecyclerView.Adapter<ReviewListAdapter.ReviewViewHolder> {
    ReviewViewHolder viewHolder;
    StyleSheet reviews;
    ColorSettings colors;
    LayoutInflater inflater;


    /**
     * labels is not kept. Only the review data, the colours and an inflater built from the context
     * are stored.
     */
    public ReviewListAdapter(StyleSheet reviewData, AppStrings labels, ColorSettings settings, Context context) {
        new ArrayList<>();
        this.reviews = reviewData;
        this.colors = settings;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(ReviewListAdapter.ReviewViewHolder holder, int position) {
        // Rows are recycled, so visibility is reset on every bind: the main layout is shown and
        // the content layout is hidden.
        holder.mainLayout.setVisibility(View.VISIBLE);
        holder.contentLayout.setVisibility(View.GONE);
        holder.reviewerName.setText(reviews.getFooters().get(position));
        holder.reviewerComment.setText(reviews.getCaptions().get(position));
        // A null or blank star value hides the bar instead of being parsed. A non-numeric value
        // such as "abc" would make Float.parseFloat throw NumberFormatException.
        if (reviews.getLinks().get(position) != null && reviews.getLinks().get(position).length() > 0) {
            holder.ratingBar.setRating(Float.parseFloat(reviews.getLinks().get(position)));
            holder.ratingBar.setVisibility(View.VISIBLE);
        } else holder.ratingBar.setVisibility(View.GONE);

        holder.applyTheme(colors);

    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.review_lv_item, parent, false);
        if (view == null) {
            viewHolder = new ReviewListAdapter.ReviewViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ReviewListAdapter.ReviewViewHolder) view.getTag();
        }
        // Each call builds a fresh holder from the inflated view, and that holder looks up all the
        // row views once.
        return new ReviewListAdapter.ReviewViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Gives zero rows when no data or captions list is set, so the adapter can be attached
        // before the response arrives.
        if (reviews == null || reviews.getCaptions() == null) return 0;
        return reviews.getCaptions().size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ReviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView reviewerName, reviewerComment;
        RelativeLayout mainLayout;
        LinearLayout contentLayout;
        RatingBar ratingBar;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            reviewerName = itemView.findViewById(R.id.reviewer_name);
            reviewerComment = itemView.findViewById(R.id.reviewer_comment);
            ratingBar = itemView.findViewById(R.id.rvr_rtgbar);
            mainLayout = itemView.findViewById(R.id.main_review_ll);
            contentLayout = itemView.findViewById(R.id.v_s_main_ll);
            Log.i("RR_ListAdapter", "Adding Listener");
        }

        public void applyTheme(ColorSettings colorData) {
            // Color.parseColor throws IllegalArgumentException if blackColor is not a valid colour
            // string.
            int black = Color.parseColor(colorData.blackColor);

            reviewerName.setTextColor(black);
            reviewerComment.setTextColor(black);

        }

        @Override
        public void onClick(View v) {
        }
    }
}
