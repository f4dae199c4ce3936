/*
 * RecyclerView adapter that shows one tile per entry of a Registry, whose parallel lists are read
 * by position. codes gives the visible name, labels the image URL, names the category id passed
 * on, and ids picks the screen a tap opens. The image view size is measured once through a global
 * layout listener and cached in imageSize, so later binds load images at that size with Glide. A
 * tap opens either SubCategoryList or CtgryProductList with the same three extras.
 */
package com.raltanix.subcategoryList;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.book.tags.Registry;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.shop.categoryproduct_list.CtgryProductList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder> {

    LayoutInflater inflater;
    /**
     * Width and height of the first measured image view, shared by all rows; both stay 0 until the
     * first layout pass.
     */
    int[] imageSize = new int[2];
    Registry subCategoryData;
    Context context;
    ColorSettings categoryTheme;
    AppStrings strings;

    SubCategoryAdapter.SubCategoryViewHolder viewHolder;

    public SubCategoryAdapter(Context context, AppStrings strings, ColorSettings categoryTheme, Registry subCategoryData) {

        this.subCategoryData = subCategoryData;

        this.context = context;

        this.categoryTheme = categoryTheme;

        this.strings = strings;

    }

    /**
     * The count comes from the codes list, and the other Registry lists are indexed by the same
     * position, so they must be at least as long.
     */
    @Override
    public int getItemCount() {
        if (subCategoryData.getCodes() != null) {
            return subCategoryData.getCodes().size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(final SubCategoryAdapter.SubCategoryViewHolder holder, final int position) {

        // Once a width above 1 px is cached, the image loads at once; otherwise loading waits
        // until this holder's image view has been laid out.
        if (imageSize[0] > 1) {
            loadProductImage(position, holder);
        } else {   //take image views size and save to imageSize[] array
            holder.categoryImage.getViewTreeObserver().
                    addOnGlobalLayoutListener
                            (new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {

                                    // The listener captures this bind's position and holder, and
                                    // the measured size goes into the shared array so every later
                                    // bind skips the wait.
                                    imageSize[0] = holder.categoryImage.getWidth();
                                    imageSize[1] = holder.categoryImage.getHeight();

                                    loadProductImage(position, holder);

                                    // Before Jelly Bean the removal method has the older name.
                                    // Removing the listener stops the image from being reloaded on
                                    // each later layout pass.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                        holder.categoryImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    } else {
                                        holder.categoryImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }

                                }
                            });
        }

        holder.categoryName.setText(subCategoryData.getCodes().get(position));

        holder.mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiKeys apiKeys = new ApiKeys();

                // An id of 1 opens another SubCategoryList for deeper subcategories; any other
                // value opens the product list for that category.
                if (subCategoryData.getIds().get(position) == 1) {
                    Intent intent = new Intent(context, SubCategoryList.class);

                    // The category id comes from names, the display name from codes and the image
                    // URL from labels, matching how SubCategoryWebApi fills the Registry.
                    intent.putExtra(apiKeys.categoryId, subCategoryData.getNames().get(position));

                    intent.putExtra(apiKeys.name, subCategoryData.getCodes().get(position));

                    intent.putExtra(apiKeys.imageUrl, subCategoryData.getLabels().get(position));

                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, CtgryProductList.class);

                    intent.putExtra(apiKeys.categoryId, subCategoryData.getNames().get(position));

                    intent.putExtra(apiKeys.name, subCategoryData.getCodes().get(position));

                    intent.putExtra(apiKeys.imageUrl, subCategoryData.getLabels().get(position));

                    context.startActivity(intent);
                }

            }
        });

        holder.bindCategoryColor(strings, categoryTheme);


    }

    /**
     * Every item reports the same id, 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public SubCategoryAdapter.SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        inflater = LayoutInflater.from(parent.getContext());

        View v = inflater.inflate(R.layout.subctgries_rv_item2, parent, false);

        if (v == null) {
            viewHolder = new SubCategoryAdapter.SubCategoryViewHolder(v);

            v.setTag(viewHolder);
        } else {
            viewHolder = (SubCategoryAdapter.SubCategoryViewHolder) v.getTag();
        }


        return new SubCategoryAdapter.SubCategoryViewHolder(v);

    }

    /**
     * A null or empty label falls back to the bundled dummy product drawable; otherwise Glide
     * loads the URL resized to the cached width and height.
     */
    private void loadProductImage(int position, SubCategoryAdapter.SubCategoryViewHolder holder) {
        if (subCategoryData.getLabels().get(position) != null && (!subCategoryData.getLabels().get(position).equals(""))) {

            RequestBuilder<Drawable> gifThumbnailRequest = Glide.with(context.getApplicationContext())
                    .load(subCategoryData.getLabels().get(position));

            BaseRequestOptions<RequestOptions> options = new RequestOptions().override(imageSize[0], imageSize[1]);

            gifThumbnailRequest
                    .apply(options)
                    .into(holder.categoryImage);
        } else {
            int[] image = {R.drawable.dummy_product_image};
            Glide.with(context.getApplicationContext())
                    .load(image[0])
                    .into(holder.categoryImage);
        }
    }

    public static class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainContainer;

        TextView categoryName;

        ImageView categoryImage;

        public SubCategoryViewHolder(View itemView) {
            super(itemView);

            mainContainer = (RelativeLayout) itemView.findViewById(R.id.main_container);

            categoryName = (TextView) itemView.findViewById(R.id.category_page_gv_list_ctgry_name);

            categoryImage = (ImageView) itemView.findViewById(R.id.category_page_gv_list_image);
        }

        /**
         * Only the name's text colour is set, parsed from the theme's whiteColor string;
         * Color.parseColor throws IllegalArgumentException if it cannot parse that text.
         */
        public void bindCategoryColor(AppStrings strings, ColorSettings colorSettings) {

            int color = Color.parseColor(colorSettings.whiteColor);

            categoryName.setTextColor(color);

        }
    }
}
