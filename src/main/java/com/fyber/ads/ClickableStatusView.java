/*
 * Binds a PlacementRow's views and buttons to a RewardedPlacementController's ready and available
 * flags. attach registers an Observer and the click handlers; each notification from the
 * controller re-applies the flags to the views, and unbind deregisters the Observer. bindState
 * applies the same mapping once, directly, from a controller passed in. The controller must be a
 * RewardedPlacementController, since every path casts to it.
 */
package com.fyber.ads;

import android.view.View;

import java.util.Observable;
import java.util.Observer;

public final class ClickableStatusView extends PlacementRow {

    /**
     * Kept in a field so that the same instance passed to addObserver can later be passed to
     * deleteObserver.
     */
    public final Observer observer;

    private void onHideClick(View v) {
        ((RewardedPlacementController) this.controller).show();
    }

    private void onRevealClick(View v) {
        ((RewardedPlacementController) this.controller).trackDisplay();
    }

    public ClickableStatusView(RewardedPlacementController placementController) {
        super(placementController);
        this.observer = (observable, arg) -> onStateChanged(observable, arg);
    }

    @Override
    public final void attach() {
        ((RewardedPlacementController) this.controller).addObserver(this.observer);

        this.hideButton.setOnClickListener(v -> onHideClick(v));
        this.revealButton.setOnClickListener(v -> onRevealClick(v));
    }

    /**
     * Ready shows showingView and hides idleView; available enables revealButton and disables
     * hideButton, and the reverse when false. For example, ready false and available true leaves
     * idleView visible and only revealButton enabled. Nothing changes while rootView is null.
     */
    private void onStateChanged(Observable observable, Object arg) {
        if (this.rootView != null) {
            boolean isShowing = ((RewardedPlacementController) observable).ready;

            int visibility;
            if (isShowing) {
                visibility = View.INVISIBLE;
            } else {
                visibility = View.VISIBLE;
            }
            this.idleView.setVisibility(visibility);

            visibility = View.VISIBLE;
            if (!isShowing) {
                visibility = View.INVISIBLE;
            }
            this.showingView.setVisibility(visibility);

            boolean isFilled = ((RewardedPlacementController) observable).available;

            PlacementRow.setButtonEnabled(this.revealButton, isFilled);
            PlacementRow.setButtonEnabled(this.hideButton, !isFilled);
        }
    }

    @Override
    public final void unbind() {
        ((RewardedPlacementController) this.controller).deleteObserver(this.observer);
    }

    @Override
    public final void bindState(AdAvailabilityObservable placementController) {

        RewardedPlacementController state = ((RewardedPlacementController) placementController);

        if (state.ready) {
            this.idleView.setVisibility(View.INVISIBLE);
            this.showingView.setVisibility(View.VISIBLE);
        } else {
            this.idleView.setVisibility(View.VISIBLE);
            this.showingView.setVisibility(View.INVISIBLE);
        }

        if (state.available) {
            PlacementRow.setButtonEnabled(this.revealButton, true);
            PlacementRow.setButtonEnabled(this.hideButton, false);

        } else {
            PlacementRow.setButtonEnabled(this.revealButton, false);
            PlacementRow.setButtonEnabled(this.hideButton, true);
        }
    }
}
