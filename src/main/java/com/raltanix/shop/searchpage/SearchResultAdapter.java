/*
 * Renders search results held in a Ledger as product cards, and shows any row whose flag is null
 * as an indeterminate progress row instead. For a product row it fills in the name, the price and
 * an optional struck-through original price, styles the rating bar and loads the image with Glide.
 * Card taps and add-to-cart taps hand that row's flag to the SearchParamSink. The first product
 * image waits for a global layout pass, and the measured size goes into the viewSize array shared
 * by all rows, so later binds load their images at once.
 */
package com.raltanix.shop.searchpage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.book.catalog.Ledger;
import com.raltanix.library.viewholder.ProgressViewHolder;
import com.raltanix.library.helper.SharedPrefManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    com.raltanix.library.AppStrings strings;
    com.raltanix.library.ColorSettings theme;
    LayoutInflater inflater;
    Ledger searchData;
    FrameLayout.LayoutParams itemLayoutParams;
    /**
     * Shared across every row: index 0 holds the product image view's width and index 1 its
     * height, and both stay zero until the first layout listener records them.
     */
    int[] viewSize=new int[2];
    /**
     * Glide decodes remote product images at 480 by 480 pixels, whatever size the view has.
     */
    RequestOptions imageOptions=new RequestOptions();
    SearchParamSink listener;

    public SearchResultAdapter(Context con, com.raltanix.library.AppStrings appStrings, com.raltanix.library.ColorSettings appTheme, Ledger data, int itemWidth, SearchParamSink listener){
        searchData=data;
        context=con;
        strings=appStrings;
        theme=appTheme;
        this.listener=listener;
        new SharedPrefManager(context.getApplicationContext());
        imageOptions.override(480,480);
        // One LayoutParams object is reused for every card, which gives each card the
        // constructor's item width and the parent's full height.
        this.itemLayoutParams=new FrameLayout.LayoutParams(itemWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof ProductViewHolder){

            final ProductViewHolder productHolder=(ProductViewHolder)viewHolder;

            // A width above 1 means a layout pass has already been measured, so the image can load
            // straight away.
            if(viewSize[0]>1){
                loadProductImage(position,productHolder);
            }else{
                // Wait for the first layout pass so the image view has its size
                productHolder.productImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        viewSize[0] =productHolder.productImage.getWidth();
                        viewSize[1] =productHolder.productImage.getHeight();
                        loadProductImage(position,productHolder);
                        // Removing the listener stops it from reloading the image on every later
                        // layout pass; below API 16 the older method name is used.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            productHolder.productImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            productHolder.productImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                    }
                });
            }
            productHolder.container.setLayoutParams(this.itemLayoutParams);
            productHolder.productName.setText(searchData.getNames().get(position));
            productHolder.productName.setVisibility(View.VISIBLE);

            // A non-null note that does not contain the text false marks a discounted item: the
            // label becomes the struck-through original price and the note becomes the shown
            // price, so note 80 with label 100 shows 100 crossed out beside 80.
            if(searchData.getNotes().get(position)!=null && !searchData.getNotes().get(position).contains("false")){

                productHolder.discountPriceText.setPaintFlags(productHolder.discountPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                productHolder.discountPriceText.setText(searchData.getLabels().get(position));
                productHolder.priceText.setText(searchData.getNotes().get(position));
                productHolder.discountPriceText.setVisibility(View.VISIBLE);
                productHolder.priceText.setVisibility(View.VISIBLE);
            }else{
                productHolder.priceText.setVisibility(View.VISIBLE);
                productHolder.discountPriceText.setVisibility(View.GONE);
                // A recycled holder may still carry the strike-through flag from a discounted row
                // bound earlier, so the flag is cleared before reuse.
                if((productHolder.discountPriceText.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG)>0){
                    productHolder.discountPriceText.setPaintFlags(productHolder.discountPriceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }

                productHolder.priceText.setText(searchData.getLabels().get(position));
            }


            productHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the card tap and the add-to-cart tap use the row's flag as the key.
                    // Add-to-cart also passes strings.addToCartValue.
                    listener.openProductPage(searchData.getFlags().get(position));
                }
            });

            productHolder.addToCartText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.putValue(searchData.getFlags().get(position),strings.addToCartValue);
                }
            });
            this.styleRatingBar(productHolder.ratingBar,searchData.getWeights().get(position));
            productHolder.applyTheme(strings,theme);
        }else if(viewHolder instanceof ProgressViewHolder){
            ((ProgressViewHolder)viewHolder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater=LayoutInflater.from(parent.getContext());
        View v;
        // These view type numbers match getItemViewType: 0 is a product card and 1 is a progress
        // row.
        if(viewType==0) {
            v= inflater.inflate(R.layout.demo_search_item_gd,parent,false);
            return new ProductViewHolder(v);
        }else if(viewType==1){
            v= inflater.inflate(R.layout.progressbarlayout,null,false);
            return new ProgressViewHolder(v);
        }
        return null;
    }

    void loadProductImage(int position,ProductViewHolder holder){
        // A null or empty tag falls back to the bundled img1 drawable, which loads without the 480
        // pixel override.
        if(searchData.getTags().get(position)!=null && !searchData.getTags().get(position).equals("")){
            Glide.with(context.getApplicationContext()).load(searchData.getTags().get(position)).apply(imageOptions).into(holder.productImage);
        }else{
            int[] num={R.drawable.img1};
            Glide.with(context.getApplicationContext()).load(Integer.valueOf(num[0])).into(holder.productImage);
        }
    }

    @Override
    public int getItemViewType(int position){
        // A null flag makes the row a progress row of type 1; every other row becomes a product
        // card.
        if(searchData.getFlags().get(position)==null){
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        if(searchData.getNames()!=null){
            searchData.getNames().size();
        }
        // The count follows the names list and is zero when that list is null.
        return searchData.getNames()!=null?searchData.getNames().size():0;
    }


    /**
     * Hides the bar when weight is exactly 0; otherwise it enables the bar with a 0.1 step and a
     * maximum of 5, so a weight of 3.7 shows as 3.7. Nothing changes when context is null.
     */
    public void styleRatingBar(RatingBar bar,float weight){
        if(context!=null){
            if(weight==0){
                bar.setVisibility(View.GONE);
            }else{
                bar.setEnabled(true);
                bar.setMax(5);
                bar.setStepSize((float)0.1);
                bar.setRating(weight);
                bar.invalidate();
                bar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holder for a product card; it looks up each child view by id once so that binds avoid
     * repeated lookups.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView productName;
        TextView discountPriceText;
        TextView addToCartText;
        TextView priceText;
        CardView container;
        RatingBar ratingBar;
        public ProductViewHolder(View itemView) {
            super(itemView);
            productImage=(ImageView)itemView.findViewById(R.id.recyclerview_item_image);
            productName=(TextView)(itemView.findViewById(R.id.recyclerview_item_product_name));
            discountPriceText=(TextView)(itemView.findViewById(R.id.search_d_price_txtv));
            priceText=(TextView)(itemView.findViewById(R.id.search_price_txtv));
            container=(CardView) itemView.findViewById(R.id.main_container);
            addToCartText=(TextView)itemView.findViewById(R.id.product_add_to_cart_txt);

            ratingBar=(RatingBar) itemView.findViewById(R.id.rating_bar);
        }


        /**
         * The struck-through price uses homepageMrpColor and the current price uses primaryColor;
         * Color.parseColor throws IllegalArgumentException if either value is not a valid colour
         * string.
         */
        public  void applyTheme(com.raltanix.library.AppStrings strings,com.raltanix.library.ColorSettings theme){
            int	priceColor=Color.parseColor(theme.homepageMrpColor);
            discountPriceText.setTextColor(priceColor);
            priceColor=Color.parseColor(theme.primaryColor);
            priceText.setTextColor(priceColor);
        }
    }


}
