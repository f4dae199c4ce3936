package com.raltanix.model.data.vendor;

/**
 * The four store texts of a vendor profile (VendorDetails extends this, so a vendor's details can
 * be shown by StorePolicyAdapter).
 */
public class StorePolicy {
    String storeAbout;
    String storeDescription;
    String shippingPolicy;
    String returnPolicy;

    public String getStoreAbout() {
        return storeAbout;
    }

    public void setStoreAbout(String storeAbout) {
        this.storeAbout = storeAbout;
    }

    public String getStoreDescription() {
        return storeDescription;
    }

    public void setStoreDescription(String storeDescription) {
        this.storeDescription = storeDescription;
    }

    public String getShippingPolicy() {
        return shippingPolicy;
    }

    public void setShippingPolicy(String shippingPolicy) {
        this.shippingPolicy = shippingPolicy;
    }

    public String getReturnPolicy() {
        return returnPolicy;
    }

    public void setReturnPolicy(String returnPolicy) {
        this.returnPolicy = returnPolicy;
    }
}
