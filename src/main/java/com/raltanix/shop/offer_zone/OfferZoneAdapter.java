/*
 * Binds offer-zone products to RecyclerView rows and signals when the user scrolls near the end of
 * the list. The constructor registers a scroll listener that calls the OnLoadMoreListener once. It
 * then blocks further calls until resetLoading is invoked, so the caller must reset after each
 * page arrives. Each row reads the same index from every parallel list in ProductData, and tapping
 * an image opens the product page with that row's product id.
 */
package com.raltanix.shop.offer_zone;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.data.model.product.ProductData;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.shop.product_page.Product_Page;
import com.bumptech.glide.Glide;

// This is the Adapter class for RecyclerView
class OfferZoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    ProductData productData;
    Context context;
    ColorSettings colors;
    AppStrings labels;

    /**
     * Set through setLoadMoreListener and may stay null; the loading flag still latches on the
     * first trigger in that case.
     */
    private OnLoadMoreListener loadMoreListener;
    private boolean loading;

    private int firstVisiblePosition;
    private int lastVisiblePosition;
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 1;

    public OfferZoneAdapter(Context context, AppStrings labels, ColorSettings colors, ProductData productData, RecyclerView recyclerView) {
        this.context=context;
        this.productData=productData;
        this.colors=colors;
        this.labels=labels;

        // The RecyclerView must have a LinearLayoutManager set before this adapter is built.
        // Another type fails this cast, and none leaves null for the scroll listener to use.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                firstVisiblePosition = linearLayoutManager.getItemCount();
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                // Fires when the total item count is no more than the last visible index plus the
                // threshold. For example, with 20 items and threshold 1, last visible index 19
                // gives 20 <= 20 and triggers, while index 18 gives 20 <= 19 and does not.
                if (!loading && firstVisiblePosition <= (lastVisiblePosition + visibleThreshold)) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    // Latched true so later scroll events do not request more again until
                    // resetLoading clears it.
                    loading = true;
                }
            }
        });
    }


    public void resetLoading() {
        loading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Attach The ProductData List View
        View v;
        RecyclerView.ViewHolder vh = null;

        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.offerzone_list_items, parent, false);
        vh = new OfferZoneViewHolder(v);
        return vh;
    }

    public void setLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount()
    {
        // The names list alone sets the row count, so every other list read in onBindViewHolder
        // must be at least as long or binding throws.
        if(productData.getNames()==null){
            return 0;
        }
        else {
            return productData.getNames().size();
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {

        if (holder instanceof OfferZoneViewHolder) {
            OfferZoneViewHolder offerZoneViewHolder = (OfferZoneViewHolder) holder;
            // A null or empty image URL loads the bundled placeholder drawable instead.
            if(productData.getImages().get(position)!=null&&!productData.getImages().get(position).equals("")) {
                Glide.with(context).load(productData.getImages().get(position)).into(offerZoneViewHolder.productImage);
            }else {

                final int[] thumbIds = {R.drawable.dummy_product_image};
                Glide.with(context).load(Integer.valueOf(thumbIds[0])).into(offerZoneViewHolder.productImage);
            }
            offerZoneViewHolder.productName.setText(productData.getNames().get(position));
            offerZoneViewHolder.mrpText.setText(productData.getMrps().get(position));
            offerZoneViewHolder.ourPriceText.setText(productData.getOurPrices().get(position));
            offerZoneViewHolder.shippingValueText.setText(productData.getShippingValues().get(position));
            offerZoneViewHolder.sizeValueText.setText(productData.getSizeValues().get(position));
            offerZoneViewHolder.ourPriceText.setVisibility(View.GONE);
            offerZoneViewHolder.productImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), Product_Page.class);
                    // position is captured when the row is bound, so the id comes from the list
                    // entry that was shown at bind time.
                    intent.putExtra(new ApiKeys().productId, productData.getProductIds().get(position));
                    v.getContext().startActivity(intent);
                }
            });

            offerZoneViewHolder.applyStyle(labels,colors);

        }else if (holder instanceof OfferZoneProgressHolder) {
            ((OfferZoneProgressHolder) holder).progressBar.setIndeterminate(true);
        }
    }
}
