/*
 * Shows the test suite splash layout and times two UI changes with delayed messages on the event
 * bus's main-thread handler. onResume registers messageCallback for codes 3 and 7 and posts each
 * after a delay read from integer resources. onPause unregisters the callback and cancels whatever
 * is still pending. Code 3 reveals the progress group and close button, and code 7 replaces the
 * progress text.
 */
package com.fyber.ads;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fyber.fairbid.sdk.R;
import com.fyber.fairbid.sdk.testsuite.bus.EventBus;

/**
 * Splash screen of the test suite, shown while its configuration is being fetched
 *
 */
public final class SplashScreenFragment extends Fragment {

    /**
     * Kept in a field so the same callback instance is passed to both registerReceiver and
     * unregisterReceiver.
     */
    public final Handler.Callback messageCallback = this::onEventMessage;

    @Override // android.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fb_fragment_splash_screen, viewGroup, false);
        ((TextView) inflate.findViewById(R.id.sdk_version)).setText(getString(R.string.fb_ts_sdk_version, "3.43.0"));
        inflate.findViewById(R.id.TestSuite_CloseImageButton).setOnClickListener(this::onCloseClicked);
        return inflate;
    }

    @Override // android.app.Fragment
    public void onPause() {
        EventBus.unregisterReceiver(3, this.messageCallback);
        EventBus.unregisterReceiver(7, this.messageCallback);
        Handler handler = EventBus.eventBusMainThread;
        // Each resume posts fresh messages, so removing the pending ones here stops copies from
        // piling up over repeated pause and resume cycles.
        handler.removeMessages(7);
        handler.removeMessages(3);
        super.onPause();
    }

    @Override // android.app.Fragment
    public void onResume() {
        super.onResume();
        EventBus.registerReceiver(3, this.messageCallback);
        EventBus.registerReceiver(7, this.messageCallback);
        Handler handler = EventBus.eventBusMainThread;
        // Both delays are counted from each resume, not from when the fragment was first created.
        handler.sendEmptyMessageDelayed(3, (long) getResources().getInteger(R.integer.fb_splash_screen_min_duration));
        handler.sendEmptyMessageDelayed(7, (long) getResources().getInteger(R.integer.fb_splash_screen_extended_duration));
    }

    private boolean onEventMessage(Message message) {
        int what = message.what;
        if (what != 3) {
            if (what == 7) {
                ((TextView) getView().findViewById(R.id.progress_message)).setText(R.string.fb_ts_configuration_fetching_extended);
            }
        } else {
            // 0 is View.VISIBLE, so both views become visible once the shorter delay has passed.
            getView().findViewById(R.id.progress_group).setVisibility(0);
            getView().findViewById(R.id.TestSuite_CloseImageButton).setVisibility(0);
        }
        return false;
    }

    /**
     * Finishes the host activity rather than only removing this fragment.
     */
    private void onCloseClicked(View view) {
        getActivity().finish();
    }
}
