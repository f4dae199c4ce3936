package com.raltanix.library;

/**
 * Notifies a caller that an action started, completed or failed.
 */
public interface ActionCallbacks {
    void onStarted();

    void onCompleted();

    void onFailed();
}
