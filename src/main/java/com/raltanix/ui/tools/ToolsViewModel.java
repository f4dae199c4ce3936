/*
 * Keeps the tools screen's text in a MutableLiveData set once at construction; callers get it only
 * as LiveData and so cannot change the value.
 */
package com.raltanix.ui.tools;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class ToolsViewModel extends ViewModel {

    private MutableLiveData<String> text;

    public ToolsViewModel() {
        text = new MutableLiveData<>();
        text.setValue("This is tools fragment");
    }

    public LiveData<String> getText() {
        return text;
    }
}
