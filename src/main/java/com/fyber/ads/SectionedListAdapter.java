/*
 * Joins several adapters into one list. Each list position is found by walking the sections in
 * order, taking away each section's count until the position falls inside one, then asking that
 * section with the local position. One shared observer passes any section's change on to the
 * list's own observers.
 */
package com.fyber.ads;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.Collections;
import java.util.List;

/**
 * One list made of sections, each an adapter (a header and its rows), one after the other. The
 * view types of each section follow those of the sections before it, so rows are only recycled
 * within their own section.
 */
public final class SectionedListAdapter extends BaseAdapter {

    /**
     * The list starts empty, so the first setSections has nothing to unregister and getCount
     * returns 0.
     */
    private List<? extends Adapter> sections = Collections.emptyList();

    /**
     * A change in a section is a change of the whole list.
     */
    private final DataSetObserver sectionObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public final void setSections(List<? extends Adapter> sections) {
        // The observer leaves the old sections before joining the new ones, so old sections no
        // longer refresh this list.
        for (Adapter section : this.sections) {
            section.unregisterDataSetObserver(sectionObserver);
        }
        this.sections = sections;
        for (Adapter section : sections) {
            section.registerDataSetObserver(sectionObserver);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // The total is summed again on every call, so a change in a section's count shows at once.
        int count = 0;
        for (Adapter section : sections) {
            count += section.getCount();
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // With section counts 2 and 3, position 3 is not below 2, so it becomes 1 and item 1 of
        // the second section is returned. A position past the total gives null.
        for (Adapter section : sections) {
            if (position < section.getCount()) {
                return section.getItem(position);
            }
            position -= section.getCount();
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position in the whole list, so a row's id changes when the rows before it
        // change.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        for (Adapter section : sections) {
            if (position < section.getCount()) {
                return section.getView(position, convertView, parent);
            }
            position -= section.getCount();
        }
        // Unlike getItem, a position past the total throws here.
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    @Override
    public final int getViewTypeCount() {
        int count = 0;
        for (Adapter section : sections) {
            count += section.getViewTypeCount();
        }
        // ListView needs at least one view type, so a list with no sections still reports 1.
        return Math.max(count, 1);
    }

    @Override
    public final int getItemViewType(int position) {
        // Example: if the first section has 2 view types, a row of the second section with local
        // type 1 is reported as type 3.
        int typeOffset = 0;
        for (Adapter section : sections) {
            if (position < section.getCount()) {
                int type = section.getItemViewType(position);
                // Negative types (headers, ignored rows) are never recycled and pass as they are.
                return type < 0 ? type : typeOffset + type;
            }
            position -= section.getCount();
            typeOffset += section.getViewTypeCount();
        }
        // A position past the end gets IGNORE_ITEM_VIEW_TYPE, so its view is not recycled.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        // Sections can disable some of their rows, so each row is checked on its own.
        return false;
    }

    @Override
    public final boolean isEnabled(int position) {
        for (Adapter section : sections) {
            if (position < section.getCount()) {
                // A section that is not a ListAdapter cannot disable rows, so all of its rows
                // count as enabled.
                return !(section instanceof ListAdapter) || ((ListAdapter) section).isEnabled(position);
            }
            position -= section.getCount();
        }
        // A position past the end is treated as disabled.
        return false;
    }
}
