/*
 * Slides a target view up into place the first time its layout gets a nonzero height, then
 * unregisters itself and marks the slide-in as started on the activity.
 */
package com.fyber.ads;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.fyber.fairbid.sdk.R;
import com.fyber.fairbid.sdk.testsuite.views.TestSuiteActivity;

public final class SlideInLayoutListener implements View.OnLayoutChangeListener {
    public final TestSuiteActivity activity;
    public final View target;

    public SlideInLayoutListener(TestSuiteActivity activity, View view) {
        this.activity = activity;
        this.target = view;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero-height layout passes are skipped and leave the listener registered for a later
        // layout.
        if (top == bottom) {
            return;
        }
        v.setVisibility(0);
        // The start offset is 5% more than top plus bottom: top 100 and bottom 500 give a start
        // offset of 630 pixels, eased down to 0.
        ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(this.target, "translationY", (top + bottom) * 1.05f, 0.0f);
        objectAnimatorOfFloat.setDuration(this.activity.getResources().getInteger(R.integer.fb_splash_screen_slide_in_duration));
        objectAnimatorOfFloat.setInterpolator(new DecelerateInterpolator());
        objectAnimatorOfFloat.start();
        v.removeOnLayoutChangeListener(this);
        this.activity.splashSlideInStarted = true;
    }
}
