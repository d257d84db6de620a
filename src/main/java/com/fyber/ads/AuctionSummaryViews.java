package com.fyber.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fyber.fairbid.sdk.R;

/**
 * The auction summary of a placement's details: the winning network, its instance and the net
 * payout of the impression.
 */
public final class AuctionSummaryViews {
    public final View view;
    public final View bidSummaryView;
    public final ImageView networkIcon;
    public final TextView winnerText;
    public final TextView instanceIdText;
    public final TextView netPayoutText;

    public AuctionSummaryViews(View view) {
        this.view = view;
        this.bidSummaryView = view.findViewById(R.id.auction_summary_container);
        this.networkIcon = view.findViewById(R.id.auction_summary_network_icon);
        this.winnerText = view.findViewById(R.id.auction_summary_winner);
        this.instanceIdText = view.findViewById(R.id.auction_summary_instance_id);
        this.netPayoutText = view.findViewById(R.id.auction_summary_net_payout);
    }
}
