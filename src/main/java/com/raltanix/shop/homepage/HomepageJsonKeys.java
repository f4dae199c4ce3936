package com.raltanix.shop.homepage;

//this classs  contains a json keys that we use for parsing json
public class HomepageJsonKeys {


    //recently viewed and Recommended
    String nameKey;
    String priceKey;
    String specialKey;
    String imageUrlKey;
    public String productIdKey;

    //alternate key for imageurl
    public  String thumbKey;

    public HomepageJsonKeys() {

        nameKey = "name";
        priceKey = "price";
        specialKey = "special";
        imageUrlKey = "imageurl";
        productIdKey = "product_id";

        thumbKey = "thumb";

    }
}
