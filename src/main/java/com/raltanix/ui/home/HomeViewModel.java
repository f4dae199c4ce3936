package com.raltanix.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.o;

public class HomeViewModel extends ViewModel {

    private o<String> text;

    public HomeViewModel() {
        text = new o<>();
        // Set once here; nothing else in this class changes it.
        text.b("This is home fragment");
    }

    public LiveData<String> getText() {
        return text;
    }
}
