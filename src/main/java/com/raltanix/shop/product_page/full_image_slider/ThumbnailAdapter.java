/*
 * Binds each image URL to a row of a thumbnail strip, loading the image with Glide. A border is
 * drawn on whichever row has flag 1 in the `selectionStates` list supplied by the caller. On a
 * tap, the adapter rewrites every flag so that only the tapped position is 1, rebinds all rows so
 * the borders follow, and then reports the position to the listener. Both lists are kept by
 * reference, so the caller and the adapter share the same flags.
 */
package com.raltanix.shop.product_page.full_image_slider;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;

import java.util.ArrayList;
import com.bumptech.glide.Glide;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {

    /**
     * Receives the adapter position of the tapped thumbnail after the selection flags have been
     * updated.
     */
    public interface OnThumbnailClickListener {
         void onThumbnailClick(int position);
    }
     Context context;

    LayoutInflater inflater;
    ArrayList<String> imageUrls;
    ArrayList<Integer> selectionStates;

    OnThumbnailClickListener listener;



    public ThumbnailAdapter(Context context, ArrayList<String> imageUrls, ArrayList<Integer> selectionStates, OnThumbnailClickListener listener) {
        this.imageUrls=imageUrls;
        this.selectionStates=selectionStates;
        this.context = context;
        inflater =LayoutInflater.from(this.context );
        this.listener=listener;
    }

    ThumbnailViewHolder holder;

    @Override
    public void onBindViewHolder(ThumbnailViewHolder viewHolder, final int position) {


        // Glide loads into the row's `ImageView`. Targeting the view replaces any earlier request
        // made for it when the row is recycled.
        Glide.with(context)
                .load(imageUrls.get(position))
        .into(viewHolder.thumbnail );

        Log.d("PPSMALL IMAGE ADAPTER ", "onBindViewHolder");

        // Only the selected thumbnail (state 1) has the border; a recycled row loses an old one.
        viewHolder.thumbnail.setBackground(selectionStates.get(position) == 1
                ? viewHolder.thumbnail.getContext().getResources().getDrawable(R.drawable.rectangle_with_border) : null);

        final ThumbnailViewHolder finalViewHolder = viewHolder;
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Draws the border on the tapped row at once. The full rebind below then removes
                // borders from the other rows.
                finalViewHolder.thumbnail.setBackground(   finalViewHolder.thumbnail.getContext().getResources().getDrawable(R.drawable.rectangle_with_border));
                // Leaves exactly one flag set. For example, tapping position 2 of four rows gives
                // [0,0,1,0].
                for (int i = 0; i < selectionStates.size(); i++)
                    selectionStates.set(i, i == position ? 1 : 0);
                // Rebinds every row so that the previously selected thumbnail loses its border.
                notifyDataSetChanged();


                // The position is the one captured when this row was last bound.
                listener.onThumbnailClick(position);

            }
        });

    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        View listItem = inflater.inflate(R.layout.demo_p_slider_s_image_adapter, viewGroup, false);

        if(listItem == null)
        {

            holder = new ThumbnailViewHolder(listItem);
            listItem.setTag(holder);
        }

        else
            holder = (ThumbnailViewHolder)listItem.getTag();

        // create ViewHolder
        return new ThumbnailViewHolder(listItem);
    }

    @Override
    public int getItemCount() {

        Log.d("PPSMALL IMAGE ADAPTER ", "images size=>"+imageUrls.size());

        return imageUrls!=null ? imageUrls.size() : 0;
    }



    public static class ThumbnailViewHolder extends RecyclerView.ViewHolder   {


        ImageView thumbnail;


        public ThumbnailViewHolder(View view) {
            super(view);

            // Looks the `ImageView` up once per row, so binding does not search the hierarchy
            // again.
            thumbnail = (ImageView) view.findViewById(R.id.p_slider_s_img);

        }

    }

}
