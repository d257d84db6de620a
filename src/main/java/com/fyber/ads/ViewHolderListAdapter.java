/*
 * A list adapter base that reuses recycled row views. getView inflates a new row only when none is
 * passed in, binds the item for the position, and tags the row with that item. Subclasses supply
 * view creation, binding and item lookup.
 */
package com.fyber.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ViewHolderListAdapter<T> extends BaseAdapter {

    public final LayoutInflater inflater;

    public ViewHolderListAdapter(final LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public final T getItem(final int position) {
        return resolveItem(position);
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final View viewToUse;

        if (convertView == null) {
            // The view type matters only on creation; a recycled row is reused as is, so it must
            // already match the type for this position.
            viewToUse = createView(this.inflater, getItemViewType(position), parent);
        } else {
            viewToUse = convertView;
        }

        final T item = resolveItem(position);
        bindView(viewToUse, item);
        // The tag is replaced on every bind, so it always holds the item last shown in the row.
        viewToUse.setTag(item);
        return viewToUse;
    }

    public abstract View createView(LayoutInflater layoutInflater, int viewType, ViewGroup parent);

    public abstract void bindView(View view, T resolveItem);

    public abstract T resolveItem(int position);
}
