/*
 * Stand-in for com.androidnetworking.common.Priority of Fast Android Networking, which is not
 * served here. Only the values the app passes; the stand-in client does not order requests by it.
 */
package com.androidnetworking.common;

public enum Priority {
    MEDIUM,
    HIGH
}
