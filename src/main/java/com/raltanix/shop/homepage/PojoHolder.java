/*
 * getPojo returns null until createPojo runs, and each later createPojo call replaces the stored
 * buffer with a new one.
 */
package com.raltanix.shop.homepage;

import com.raltanix.book.tags.stores.FloatListBuffer;

// holds a single pojo instance
public class PojoHolder {

    FloatListBuffer pojo;

    public FloatListBuffer getPojo(){
        return pojo;
    }

    public void createPojo(){
        pojo = new FloatListBuffer();
    }

}
