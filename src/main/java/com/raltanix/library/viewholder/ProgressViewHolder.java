/*
 * Holds a RecyclerView row that shows a progress bar, found once by its id so binding code can
 * reach it.
 */
package com.raltanix.library.viewholder;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;

public class ProgressViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;

    public ProgressViewHolder(View v) {
        super(v);
        progressBar = (ProgressBar) v.findViewById(R.id.pb);
    }
}
