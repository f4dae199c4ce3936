package com.raltanix.ui.share;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.o;

public class ShareViewModel extends ViewModel {

    private o<String> text;

    public ShareViewModel() {
        text = new o<>();
        // Set once here; nothing else in this class changes it.
        text.b("This is share fragment");
    }

    public LiveData<String> getText() {
        return text;
    }
}
