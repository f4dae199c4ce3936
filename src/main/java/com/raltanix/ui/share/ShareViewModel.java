/*
 * Stores the share screen's text in a MutableLiveData filled once by the constructor; getText
 * exposes it read-only, so observers cannot change it.
 */
package com.raltanix.ui.share;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class ShareViewModel extends ViewModel {

    private MutableLiveData<String> text;

    public ShareViewModel() {
        text = new MutableLiveData<>();
        text.setValue("This is share fragment");
    }

    public LiveData<String> getText() {
        return text;
    }
}
