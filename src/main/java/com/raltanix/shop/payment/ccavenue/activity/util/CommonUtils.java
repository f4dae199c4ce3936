/*
 * Static helpers that return a random int from min to max inclusive, and that turn null into an
 * empty string.
 */
package com.raltanix.shop.payment.ccavenue.activity.util;

import java.util.Random;

public class CommonUtils {

    public static int randomInt(int min, int max){
        // Adding 1 makes max reachable: min 3 and max 5 give nextInt(3), which is 0 to 2, plus 3,
        // so 3 to 5.
        return new Random().nextInt((max - min) + 1) + min;
    }

    public static Object orEmpty(Object value){
        if(value == null){
            return "";
        }

        return value;
    }

    public String orEmpty(String value){
        if(value == null){
            return "";
        }

        return value;
    }
}
