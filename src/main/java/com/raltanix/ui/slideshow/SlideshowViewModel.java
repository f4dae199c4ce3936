/*
 * Holds the slideshow screen's text in a MutableLiveData assigned once in the constructor and
 * exposed through getText as read-only LiveData.
 */
package com.raltanix.ui.slideshow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class SlideshowViewModel extends ViewModel {

    private MutableLiveData<String> text;

    public SlideshowViewModel() {
        text = new MutableLiveData<>();
        text.setValue("This is slideshow fragment");
    }

    public LiveData<String> getText() {
        return text;
    }
}
