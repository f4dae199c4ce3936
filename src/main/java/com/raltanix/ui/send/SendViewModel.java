/*
 * Keeps the send screen's text in a MutableLiveData set once at construction and returned to
 * callers as plain LiveData.
 */
package com.raltanix.ui.send;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class SendViewModel extends ViewModel {

    private MutableLiveData<String> text;

    public SendViewModel() {
        text = new MutableLiveData<>();
        text.setValue("This is send fragment");
    }

    public LiveData<String> getText() {
        return text;
    }
}
