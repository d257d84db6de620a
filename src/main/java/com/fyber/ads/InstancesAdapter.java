/*
 * Fills list rows for one section of Test Suite instances. setData swaps in a new list and tells
 * the list view to redraw; the view then calls getCount, resolveItem and createView. bindView
 * fills each row's network icon, name, and id-and-price line, plus a status icon chosen by
 * statusDrawable, which returns 0 for statuses that have no icon.
 */
package com.fyber.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fyber.fairbid.sdk.R;

import java.util.Collections;
import java.util.List;

/**
 * Rows of one section of a placement's instances: network icon and name, instance id and price,
 * and an icon for the status of the latest request.
 */
public final class InstancesAdapter extends ViewHolderListAdapter<TestSuiteInstance> {

    /**
     * Replaced as a whole by setData, never changed in place.
     */
    public List<TestSuiteInstance> list = Collections.emptyList();

    public InstancesAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    public final void setData(List<TestSuiteInstance> instances) {
        // The given list is kept by reference, not copied. It must be non-null, because getCount
        // reads its size.
        this.list = instances;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return list.size();
    }

    @Override
    public final TestSuiteInstance resolveItem(int position) {
        return list.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are positions, so an instance's id changes when setData changes the list order.
        return position;
    }

    @Override
    public final View createView(LayoutInflater inflater, int viewType, ViewGroup parent) {
        // attachToRoot is false because the list view adds the row itself; parent is passed only
        // so the layout parameters resolve.
        return inflater.inflate(R.layout.fb_row_info_two_lines, parent, false);
    }

    @Override
    public final void bindView(View view, TestSuiteInstance instance) {
        ((ImageView) view.findViewById(R.id.primary_icon)).setImageResource(instance.networkIcon);
        ((TextView) view.findViewById(R.id.text_first_line)).setText(instance.networkName);
        ((TextView) view.findViewById(R.id.text_second_line)).setText(
                view.getResources().getString(R.string.fb_ts_instance_id_and_price, instance.id, String.valueOf(instance.price)));
        ImageView statusIcon = view.findViewById(R.id.secondary_icon);
        int statusDrawable = statusDrawable(instance.requestStatus);
        // Instances not requested yet, skipped or capped show no status icon.
        statusIcon.setVisibility(statusDrawable != 0 ? View.VISIBLE : View.GONE);
        // The image is set only when there is a drawable. A hidden icon keeps whatever image a
        // recycled row last had.
        if (statusDrawable != 0) {
            statusIcon.setImageResource(statusDrawable);
        }
    }

    public static int statusDrawable(InstanceStatus status) {
        // Load states and request outcomes share icons; for example, LOAD_TIMEOUT and TIMEOUT both
        // give the timeout drawable. IDLE also falls to the default and gets 0. A null status
        // throws NullPointerException in this switch.
        switch (status) {
            case REQUESTING:
            case LOADING:
                return R.drawable.fb_instance_requesting;
            case FILL:
            case LOAD_SUCCESS:
                return R.drawable.fb_instance_fill;
            case NO_FILL:
                return R.drawable.fb_instance_no_fill;
            case TIMEOUT:
            case LOAD_TIMEOUT:
                return R.drawable.fb_instance_timeout;
            case ADAPTER_ERROR:
            case UNSUPPORTED_AD_TYPE:
            case LOAD_FAILURE:
            case UNKNOWN_ERROR:
                return R.drawable.fb_instance_failure;
            default:
                return 0;
        }
    }
}
