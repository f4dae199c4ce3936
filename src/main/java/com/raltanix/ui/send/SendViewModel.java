package com.raltanix.ui.send;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.o;

public class SendViewModel extends ViewModel {

    private o<String> text;

    public SendViewModel() {
        text = new o<>();
        // Set once here; nothing else in this class changes it.
        text.b("This is send fragment");
    }

    public LiveData<String> getText() {
        return text;
    }
}
