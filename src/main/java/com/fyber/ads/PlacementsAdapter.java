/*
 * Feeds a list view of placements. getItemViewType chooses between two row layouts and createView
 * inflates them. resolveItem returns a row object cached per placement metadata, and bindView
 * fills a view from that row with an icon, a type label and the name, plus optional action
 * buttons. Rows are built lazily, so binding a placement again reuses the same row object.
 */
package com.fyber.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.sdk.R;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An adapter listing placements, each row showing the placement's type icon, type and name.
 */
public final class PlacementsAdapter extends ViewHolderListAdapter {

    /**
     * View type ids: interstitial and rewarded placements share the full-screen type 1, and
     * banners use 2.
     */
    private static final int REWARDED_VIEW_TYPE = 1;
    private static final int BANNER_VIEW_TYPE = 2;

    /**
     * The list of placements to be rendered in the view-holder list.
     */
    public List<AdAvailabilityObservable> placements = Collections.emptyList();

    /**
     * makes the placement adapter to display the ad units action buttons
     */
    public boolean showActions = false;

    /**
     * The map of placement rows for this adapter.
     */
    public Map<PlacementMetadata, PlacementRow<? extends AdAvailabilityObservable>> placementRows = Collections.emptyMap();

    public PlacementsAdapter(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }

    @Override
    public final int getCount() {
        return placements.size();
    }

    @Override
    public final int getViewTypeCount() {
        // Returns 3 so that both ids 1 and 2 fall below the count; getItemViewType never returns
        // 0.
        return BANNER_VIEW_TYPE + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        AdAvailabilityObservable adAvailabilityObservable = placements.get(position);
        Constants.AdType adType = adAvailabilityObservable.placementData.adType;
        // Every type other than banner, interstitial included, maps to the full-screen row.
        return adType == Constants.AdType.BANNER ? BANNER_VIEW_TYPE : REWARDED_VIEW_TYPE;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so an id follows the row's place in the list, not the placement
        // itself.
        return position;
    }

    @Override
    public final View createView(LayoutInflater inflater, int viewType, ViewGroup parent) {
        View view = null;
        switch (viewType) {
            case REWARDED_VIEW_TYPE:
                view = inflater.inflate(R.layout.fb_row_full_screen_placement, parent, false);
                break;
            case BANNER_VIEW_TYPE:
                view = inflater.inflate(R.layout.fb_row_banner_placement, parent, false);

                break;
            // Any other view type leaves the view null.
            default:
                // Nothing to be done here
        }

        return view;
    }

    @Override
    public final Object resolveItem(int position) {
        AdAvailabilityObservable placement = placements.get(position);
        PlacementMetadata placementData = placement.placementData;
        PlacementRow placementRow = placementRows.get(placementData);
        // A row is created on first request and reused after that, keyed by placement metadata.
        // The put below requires placementRows to hold a mutable map.
        if (placementRow == null) {
            if (placementData.adType == Constants.AdType.BANNER) {
                // The casts require banner placements to be BannerController instances and all
                // other placements to be RewardedPlacementController instances.
                placementRow = new BannerViewHolder((BannerController) placement);
            } else {
                placementRow = new ClickableStatusView((RewardedPlacementController) placement);
            }
            placementRows.put(placementData, placementRow);
        }

        return placementRow;
    }

    @Override
    public final void bindView(View view, Object placementRow) {
        // The object here is the row that resolveItem returned for this position.
        PlacementRow<? extends AdAvailabilityObservable> row = (PlacementRow<? extends AdAvailabilityObservable>) placementRow;
        PlacementMetadata placementData = row.controller.placementData;

        ImageView placementIcon = view.findViewById(R.id.placement_icon);
        TextView placementType = view.findViewById(R.id.placement_type);

        switch (placementData.adType) {
            case BANNER:
                placementIcon.setImageResource(R.drawable.fb_ic_banner);
                String bannerType;
                // The banner label is MREC or SMART depending on the placement's isMrec flag, and
                // it is formatted into the banner type string.
                if (placementData.placement.isMrec()) {
                    bannerType = "MREC";
                } else {
                    bannerType = "SMART";
                }
                placementType.setText(view.getResources().getString(R.string.fb_ts_network_placement_type_banner, bannerType));
                break;
            case INTERSTITIAL:
                placementIcon.setImageResource(R.drawable.fb_ic_interstitial);
                placementType.setText(R.string.fb_ts_network_placement_type_interstitial);
                break;
            case REWARDED:
                placementIcon.setImageResource(R.drawable.fb_ic_rewarded);
                placementType.setText(R.string.fb_ts_network_placement_type_rewarded);
                break;
            // Other ad types leave the icon and the type text unchanged.
            default:
                // Nothing to be done here
        }

        ((TextView) view.findViewById(R.id.placement_name)).setText(placementData.instanceId);

        // Action buttons are shown and bound only when showActions is true; otherwise their
        // container is hidden with GONE and takes no space.
        if (showActions) {
            view.findViewById(R.id.placement_actions).setVisibility(View.VISIBLE);
            row.bindActions(view);
        } else {
            view.findViewById(R.id.placement_actions).setVisibility(View.GONE);
        }
    }
}
