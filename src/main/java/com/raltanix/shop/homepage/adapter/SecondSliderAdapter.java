/*
 * Feeds a ViewPager with one image page per URL in a QuadListStore and turns taps on a page into
 * navigation. Each page inflates demo_home_second_slider_adapter and loads its URL with Glide.
 * When the URL is missing it loads the loading_ic drawable, and that placeholder load also goes
 * through the same default request options. A tap reads the id, type and name stored at the page's
 * position and opens either the category product list or the product page. Pages are counted from
 * the URL list alone, so the other three lists need at least as many entries.
 */
package com.raltanix.shop.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.raltanix.R;
import com.raltanix.book.tags.stores.QuadListStore;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.shop.categoryproduct_list.CtgryProductList;
import com.raltanix.shop.product_page.Product_Page;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

public class SecondSliderAdapter extends PagerAdapter {

    LayoutInflater inflater;
    /**
     * The four lists are parallel and indexed by page position, and they are read again at tap
     * time rather than copied when the page is built.
     */
    QuadListStore data;
    Context context;
    RequestOptions imageOptions;

    public SecondSliderAdapter(Context context, QuadListStore slider_image_path) {

        this.context = context;
        this.data = slider_image_path;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageOptions = new RequestOptions();
    }

    @Override
    public int getCount() {
        // A null URL list gives an empty pager instead of a crash.
        return data.getImageUrls() != null ? data.getImageUrls().size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object compared here is the view returned by instantiateItem, so the layout root has
        // to be a LinearLayout for this cast to succeed.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = inflater.inflate(R.layout.demo_home_second_slider_adapter, container, false);

        // Locate the ImageView in the item layout
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);

        // An empty string counts the same as null and falls through to the placeholder.
        if (data.getImageUrls().get(position) != null && !data.getImageUrls().get(position).equals("")) {
            RequestManager imageLoader = Glide.with(context);
            imageLoader.setDefaultRequestOptions(imageOptions);
            imageLoader.load((data.getImageUrls().get(position))).into(imageView);
        } else {
            RequestManager imageLoader = Glide.with(context);
            imageLoader.setDefaultRequestOptions(imageOptions);
            imageLoader.load(R.drawable.loading_ic).into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiKeys constants = new ApiKeys();
                // Ids that are null, whitespace only, or the word null once trimmed leave the tap
                // without effect.
                if (data.getIds().get(position) != null && data.getIds().get(position).trim().length() != 0
                        && !data.getIds().get(position).trim().equals("")
                        && !data.getIds().get(position).trim().equals("null")) {

                    // A type matching ApiKeys.category in any letter case opens the category list
                    // with id and name; every other type, null included, opens the product page
                    // with only the id.
                    if (constants.category.equalsIgnoreCase(data.getTypes().get(position))) {
                        Intent intent = new Intent(context, CtgryProductList.class);
                        intent.putExtra(constants.categoryId, data.getIds().get(position));
                        intent.putExtra(constants.name, data.getNames().get(position));
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, Product_Page.class);
                        intent.putExtra(constants.productId, data.getIds().get(position));
                        context.startActivity(intent);
                    }
                }
            }
        });

        // Add the item view to the container
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the item view from the container
        container.removeView((LinearLayout) object);
    }
}
