package com.raltanix.library;

/**
 * Notifies a caller that an action started, completed or failed. CommonMethods.parseStatusResponse
 * calls onFailed for status "1", onStarted for any other status and onCompleted when the response
 * cannot be read, which is what the implementers expect.
 */
public interface ActionCallbacks {
    void onStarted();

    void onCompleted();

    void onFailed();
}
