/*
 * Looks up every view of the request status panel once, inside the layout it is given, and reads
 * the text colours for active and inactive rows. Code that updates the panel can then use these
 * fields directly instead of searching the layout each time.
 */
package com.fyber.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fyber.fairbid.sdk.R;

/**
 * The request status panel of a placement's details: one row each for the waterfall, the auction
 * and the programmatic load, with a label, a status icon and an indicator of the running step.
 */
public final class PlacementRequestStatusViews {
    public final View statusContainer;
    public final TextView waterfallLabel;
    public final ImageView waterfallStatusIcon;
    public final View waterfallIndicator;
    public final TextView auctionLabel;
    public final ImageView auctionStatusIcon;
    public final View auctionIndicator;
    public final TextView pmnLoadLabel;
    public final ImageView pmnLoadStatusIcon;
    public final View pmnLoadIndicator;
    public final int activeTextColor;
    public final int inactiveTextColor;

    /**
     * Each lookup searches only inside the given view, so that view must contain the panel; an id
     * it lacks leaves its field null.
     */
    public PlacementRequestStatusViews(View view) {
        this.statusContainer = view.findViewById(R.id.request_status_container);
        this.waterfallLabel = view.findViewById(R.id.waterfall_label);
        this.waterfallStatusIcon = view.findViewById(R.id.waterfall_status_icon);
        this.waterfallIndicator = view.findViewById(R.id.waterfall_indicator);
        this.auctionLabel = view.findViewById(R.id.auction_label);
        this.auctionStatusIcon = view.findViewById(R.id.auction_status_icon);
        this.auctionIndicator = view.findViewById(R.id.auction_indicator);
        this.pmnLoadLabel = view.findViewById(R.id.pmn_load_label);
        this.pmnLoadStatusIcon = view.findViewById(R.id.pmn_load_status_icon);
        this.pmnLoadIndicator = view.findViewById(R.id.pmn_load_indicator);
        // Passing a null theme reads both colours as the resources declare them, without any
        // attributes from the current theme.
        this.activeTextColor = view.getResources().getColor(R.color.fb_ts_status_active_text, null);
        this.inactiveTextColor = view.getResources().getColor(R.color.fb_ts_status_inactive_text, null);
    }
}
