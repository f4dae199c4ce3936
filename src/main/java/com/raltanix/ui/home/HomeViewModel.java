/*
 * Holds the home screen's text in a MutableLiveData seeded once in the constructor and handed out
 * only as read-only LiveData.
 */
package com.raltanix.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class HomeViewModel extends ViewModel {

    private MutableLiveData<String> text;

    public HomeViewModel() {
        text = new MutableLiveData<>();
        text.setValue("This is home fragment");
    }

    public LiveData<String> getText() {
        return text;
    }
}
