package com.raltanix.shop.homepage;

import android.widget.RatingBar;

import com.raltanix.book.tags.stores.FloatListBuffer;
import com.raltanix.book.tags.stores.FloatListHolder;
import com.raltanix.book.tags.stores.FloatListStore;
import com.raltanix.book.tags.stores.QuadListBuffer;
import com.raltanix.book.tags.stores.QuadListStore;
import com.raltanix.book.tags.stores.SeptupleListStore;
import com.raltanix.book.tags.stores.StringRecord;
import com.raltanix.book.tags.stores.TripleListBuffer;
import com.raltanix.b.c.stringlists.StringListStore;

//this interface used to send data to view after parsing json response
public interface HomepageView {


    //this methid used to send json paring error to our view class
    void showError(String error);

    //this methods inflate category slider image list
    void showCategoryImageSliders(QuadListStore categoryImageSliderPojo);

    //inflate list of category
    void showCategoryList(StringListStore subCategoryPojo);

    //this methods inflate list of trending product
    void showTrending(FloatListStore tredingPojo);

    //this methods inflate list of reccomended product
    void showRecommended(SeptupleListStore hpRecommendedPojo);

    //this methods inflate list of viewd product
    void showRecentlyViewed(SeptupleListStore hpRecentlyViewedPojo);

    //this methods inflate list of sliders
    void showSliders(QuadListBuffer hpSliderPojo);

    //this methods inflate Other parts of ui
    void showOtherParts(StringRecord hOtherParts, TripleListBuffer veriticalSlider, FloatListHolder offerProduct, FloatListBuffer recomendedProduct);

    void showOtherProducts(FloatListBuffer recomendedProduct);

    //this methods open the product list of a category
    void startCategoryProductPage(String categoryId, String categoryName);

    //this methods open the product page
    void startProductPage(String productId);


    void showRating(RatingBar ratingBar, float aFloat, String review);

    void startSubCategoryPage(String categoryId, String categoryName, String subCategoryImageUrl);
}
