/*
 * Wraps a list adapter in a HeaderViewListAdapter that reports every row as disabled, so rows
 * cannot be selected or clicked.
 */
package com.fyber.ads;

import android.widget.HeaderViewListAdapter;

import java.util.ArrayList;

/**
 * Custom implementation of a {@link HeaderViewListAdapter} to avoid selectablity on models items in
 * the list.
 */
@SuppressWarnings("rawtypes, unchecked")
public final class NonSelectableListAdapter extends HeaderViewListAdapter {
    public NonSelectableListAdapter(ArrayList list, ViewHolderListAdapter adapter) {
        // This constructor treats the given list as the header infos and uses an empty footer
        // list.
        super(list, new ArrayList<>(), adapter);
    }

    public NonSelectableListAdapter(
            ArrayList headerViewInfos,
            ArrayList footerViewInfos,
            PlacementsAdapter adapter
    ) {
        super(headerViewInfos, footerViewInfos, adapter);
    }

    @Override
    public final boolean isEnabled(int position) {
        return false;
    }

    @Override
    public final int getViewTypeCount() {
        if(getWrappedAdapter() != null) {
            // Reports one more view type than the wrapped adapter, for example 3 when it reports
            // 2; with no wrapped adapter the count is 1.
            return getWrappedAdapter().getViewTypeCount() + 1;
        }
        return 1;
    }
}
