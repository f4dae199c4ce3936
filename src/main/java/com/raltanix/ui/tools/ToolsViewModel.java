package com.raltanix.ui.tools;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.o;

public class ToolsViewModel extends ViewModel {

    private o<String> text;

    public ToolsViewModel() {
        text = new o<>();
        // Set once here; nothing else in this class changes it.
        text.b("This is tools fragment");
    }

    public LiveData<String> getText() {
        return text;
    }
}
