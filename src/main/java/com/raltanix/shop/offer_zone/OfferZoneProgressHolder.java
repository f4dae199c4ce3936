package com.raltanix.shop.offer_zone;

import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder that exposes a progress bar for a loading row in the offer list.
 */
class OfferZoneProgressHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    protected OfferZoneProgressHolder() {
        super(null);
    }
}
