/*
 * Builds the tools screen: onCreateView inflates the tools layout and subscribes its text view to
 * ToolsViewModel's LiveData, writing every emitted string into the view while this fragment's
 * lifecycle is active.
 */
package com.raltanix.ui.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import androidx.fragment.app.Fragment;

import com.raltanix.R;

public class ToolsFragment extends Fragment {

    private ToolsViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Scoped to this fragment, so recreating the view after a configuration change reuses the
        // same model.
        viewModel =
                ViewModelProviders.of(this).get(ToolsViewModel.class);
        View root = inflater.inflate(R.layout.fragment_tools, container, false);
        final TextView textView = root.findViewById(R.id.text_tools);
        viewModel.getText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textView.setText(s);
            }
        });
        return root;
    }
}
