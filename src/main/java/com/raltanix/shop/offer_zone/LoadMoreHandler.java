/*
 * Copies one slice of a product response's parallel lists into a ProductData holder, then asks the
 * offer zone view to show the list or an error. loadDataOnScroll is the entry point: it records
 * the total count from the size-value list and then calls addDataIntoPojo, which reads that count.
 * The two calls therefore share state through the instance fields.
 */
package com.raltanix.shop.offer_zone;

import com.raltanix.data.model.product.ProductData;
import com.raltanix.data.model.product.ProductResponse;
import com.raltanix.library.AppStrings;
import com.raltanix.library.helper.CommonMethods;

public class LoadMoreHandler {

    String logTag = "OnScrollLoadData";
    int totalSize;
    int remainingSize = 0;

    /**
     * Indices firstPosition to position-1 are copied. For example, firstPosition 0 and position 10
     * with totalSize 25 copies entries 0 to 9 and leaves remainingSize at 15. Every list in the
     * response must hold at least position entries, or List.get throws IndexOutOfBoundsException.
     */
    void addDataIntoPojo(CommonMethods helper, OfferZoneView offerZoneView, AppStrings labelConfig, int firstPosition, int position,
                         int pageCount, ProductResponse productResponseRequest, ProductData productDataPojo) {

        helper.logDebug(logTag, "addDataIntoPojo");
        helper.logDebug(logTag, "firstPosition:" + firstPosition + " :: position " + position + " :: pagecount: " + pageCount);
        for (int i = firstPosition; i < position; i++) {
            productDataPojo.setSizeValues(productResponseRequest.getSizeValues().get(i));
            productDataPojo.setProductIds(productResponseRequest.getProductIds().get(i));
            productDataPojo.setNames(productResponseRequest.getNames().get(i));
            productDataPojo.setImages(productResponseRequest.getImages().get(i));
            productDataPojo.setOurPrices(productResponseRequest.getOurPrices().get(i));
            productDataPojo.setShippingValues(productResponseRequest.getShippingValues().get(i));
            productDataPojo.setMrps(productResponseRequest.getMrps().get(i));
            productDataPojo.setOptions(productResponseRequest.getOptions().get(i));

        }
        remainingSize = totalSize - position;
        helper.logDebug(logTag, "remainingSize " + remainingSize);

        // A null or empty names list after copying counts as a failed load, and the configured
        // error message is shown instead of the adapter.
        if (productDataPojo.getNames() != null && productDataPojo.getNames().size()>=1) {
            offerZoneView.setAdapter();
        } else {
            offerZoneView.showApiError(labelConfig.errorMessage);
            helper.logDebug("OnScrollLoadData", " LoadMorepojo is is either null or do not have value");
        }
    }


    @SuppressWarnings("ConstantConditions")
    public void loadDataOnScroll(CommonMethods helper, OfferZoneView offerZoneView, AppStrings labelconfig, int firstPosition, int position,
                                 int pageCount, ProductResponse productResponseRequest, ProductData productDataPojo) {

        helper.logDebug(logTag, "loadDataOnScroll");
        // Must run before addDataIntoPojo, which subtracts position from this value.
        totalSize = productResponseRequest.getSizeValues().size();

        helper.logDebug(logTag, "totalarraySize: " + totalSize);
        addDataIntoPojo(helper, offerZoneView, labelconfig, firstPosition, position, pageCount, productResponseRequest, productDataPojo);
    }

}
