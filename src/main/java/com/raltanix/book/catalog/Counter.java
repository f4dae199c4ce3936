/*
 * Serializable holder of one int count, read through getCount; it starts at zero.
 */
package com.raltanix.book.catalog;

import java.io.Serializable;

public class Counter implements Serializable {

    int count;

    public Counter(){
    }

    public int getCount(){
        return count;
    }
}
