/*
 * List adapter for a single test-mode row made of a label and a switch, bound from a Pair of text
 * and checked state. getCount returns 1, and every position resolves to the same item field. A
 * switch change calls onSwitchChanged only when the adapter was built with enabled true; otherwise
 * the listener is null and the switch is disabled.
 */
package com.fyber.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.fyber.fairbid.sdk.R;

import kotlin.Pair;

public final class TestModeRowAdapter extends ViewHolderListAdapter {
    public final CompoundButton.OnCheckedChangeListener checkedChangeListener;
    public Pair<String, Boolean> item;
    public final boolean switchEnabled;

    public TestModeRowAdapter(LayoutInflater inflater,
                              final Runnable onSwitchChanged,
                              boolean enabled) {
        super(inflater);
        this.switchEnabled = enabled;
        // When the adapter is disabled, the listener stays null, so the switch never triggers the
        // callback.
        this.checkedChangeListener = enabled ? (buttonView, isChecked) -> onSwitchChanged.run() : null;
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, int i, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.fb_row_test_mode, viewGroup, false);
    }

    @Override
    public final void bindView(View view, Object o) {
        Pair item = (Pair) o;
        TextView textView = view.findViewById(R.id.text_further_info);
        Switch switchView = view.findViewById(R.id.option_switch);
        // The listener is detached before setChecked so that binding does not fire
        // onSwitchChanged. It is reattached at the end of the method.
        switchView.setOnCheckedChangeListener(null);
        if (item != null) {
            // The second element is unboxed, so it must be a non-null Boolean.
            switchView.setChecked((Boolean) item.getSecond());
            switchView.setEnabled(this.switchEnabled);
            textView.setText((CharSequence) item.getFirst());
        } else {
            // A missing item renders as an unchecked, disabled switch with empty text.
            switchView.setChecked(false);
            switchView.setEnabled(false);
            textView.setText((CharSequence) "");
        }
        switchView.setOnCheckedChangeListener(this.checkedChangeListener);
    }

    @Override
    public final Object resolveItem(int i) {
        return this.item;
    }

    @Override
    public final int getCount() {
        return 1;
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }
}
