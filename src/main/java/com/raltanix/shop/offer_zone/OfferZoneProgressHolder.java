/*
 * Recycler view holder for a row that shows only a progress bar, looked up once from the row's pb
 * view when the holder is built.
 */
package com.raltanix.shop.offer_zone;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;

class OfferZoneProgressHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    protected OfferZoneProgressHolder(View v) {
        super(v);
        progressBar = (ProgressBar) v.findViewById(R.id.pb);
    }
}
