package com.raltanix.ui.slideshow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.o;

public class SlideshowViewModel extends ViewModel {

    private o<String> text;

    public SlideshowViewModel() {
        text = new o<>();
        // Set once here; nothing else in this class changes it.
        text.b("This is slideshow fragment");
    }

    public LiveData<String> getText() {
        return text;
    }
}
