package com.fyber.ads;

import android.view.View;

import com.fyber.fairbid.sdk.R;

/**
 * One placement row of a network's details screen: the action views of the row (request, show,
 * hide, and what shows while loading or showing), bound to the controller of the placement.
 */
public abstract class PlacementRow<T extends AdAvailabilityObservable> {
    public final T controller;
    public View rootView;
    public View idleView;
    public View loadingView;
    public View showingView;
    public View showButton;
    public View hideButton;
    public View revealButton;

    public PlacementRow(T controller) {
        this.controller = controller;
    }

    /**
     * Starts following the controller and wires the buttons.
     */
    public abstract void attach();

    /**
     * Stops following the controller.
     */
    public abstract void unbind();

    /**
     * Shows the controller's state in the row.
     */
    public abstract void bindState(T controller);

    /**
     * Binds the action views of the list row to this placement. A row view recycled from another
     * placement is first let go by that placement's row.
     */
    public final void bindActions(View row) {
        Object previous = row.getTag();
        if (previous instanceof PlacementRow && previous != this && ((PlacementRow<?>) previous).rootView == row) {
            ((PlacementRow<?>) previous).unbind();
            ((PlacementRow<?>) previous).rootView = null;
        }
        rootView = row;
        idleView = row.findViewById(R.id.idle_view);
        loadingView = row.findViewById(R.id.loading_view);
        showingView = row.findViewById(R.id.showing_view);
        showButton = row.findViewById(R.id.show_button);
        hideButton = row.findViewById(R.id.hide_button);
        revealButton = row.findViewById(R.id.reveal_button);
        attach();
        bindState(controller);
    }

    public static void setButtonEnabled(View button, boolean enabled) {
        button.setEnabled(enabled);
    }
}
