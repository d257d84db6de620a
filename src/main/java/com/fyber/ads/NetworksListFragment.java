/*
 * Shows the test suite's list of mediated networks, one row per AdapterStatus, and opens a details
 * screen when a row is tapped. The nested adapter starts with an empty list and is filled by event
 * bus messages: onViewCreated builds it, onStart registers it with the bus and asks for the
 * current state, and onStop unregisters it. Each row's second line is derived from the status
 * flags and the adapter start future, whose completion can trigger a later redraw.
 */
package com.fyber.ads;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.sdk.R;
import com.fyber.fairbid.sdk.testsuite.bus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NetworksListFragment extends Fragment {
    /**
     * Created in onViewCreated, which the fragment lifecycle runs before onStart, so it is set by
     * the time onStart registers it.
     */
    public NetworkListAdapter adapter;

    public NetworksListFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fb_fragment_networks_list, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        EventBus.registerReceiver(1, this.adapter);
        // Called after registering, so the adapter is already a receiver when the current state is
        // published.
        ServiceLocator.instance.getEventBus().publishCurrentState();
    }

    @Override
    public final void onStop() {
        // Unregistered before super.onStop, mirroring onStart, so list messages stop reaching the
        // adapter while the fragment is stopped.
        EventBus.unregisterReceiver(1, this.adapter);
        super.onStop();
    }

    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        ListView listView = (ListView)rootView.findViewById(R.id.TestSuite_NetworkList);
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        this.adapter = new NetworkListAdapter(inflater);
        // The footer carries explanatory text under the list; marking it not selectable makes
        // HeaderViewListAdapter report that row as disabled.
        ListView.FixedViewInfo footer = listView.new FixedViewInfo();
        TextView footerView = (TextView)inflater.inflate(R.layout.fb_row_section_footer, listView, false);
        footerView.setText(R.string.fb_ts_mediation_network_list_footer);
        footer.view = footerView;
        footer.isSelectable = false;
        // With an empty header list, positions 0 to count-1 map straight to the network list and
        // the footer sits at position count.
        listView.setAdapter(new HeaderViewListAdapter(new ArrayList(), new ArrayList(Collections.singleton(footer)), this.adapter));
        listView.setOnItemClickListener(this::onNetworkClick);
        MediationStatusViews.bindStatusView(rootView, false);
        rootView.findViewById(R.id.TestSuite_CloseImageButton).setOnClickListener(this::onCloseClick);
        rootView.findViewById(R.id.back).setOnClickListener(this::onBackClick);
        // The cast assumes the service locator returns a TestSuiteAnalytics; the screen-shown
        // event is sent each time the view is created.
        TestSuiteAnalytics analyticsReporter = (TestSuiteAnalytics)ServiceLocator.instance.getTestModeFairBidAnalytics();
        AnalyticsEvent event = analyticsReporter.eventFactory.createEvent(AnalyticsEventType.TEST_SUITE_MEDIATION_SCREEN_SHOWN);
        EventTracker.dispatch(analyticsReporter.blockingEventSender, event, "event", event, false);
    }

    /**
     * Opens NetworkDetailsFragment for the tapped network, passing its name under NETWORK_NAME;
     * the transaction goes on the back stack so popping it returns to this list.
     */
    private void onNetworkClick(AdapterView<?> parent, View v, int position, long id) {
        AdapterStatus networkStatus = (AdapterStatus)parent.getItemAtPosition(position);
        String networkName = networkStatus.networkName;
        Fragment fragment = new NetworkDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("NETWORK_NAME", networkName);
        fragment.setArguments(arguments);
        this.getFragmentManager().beginTransaction().replace(R.id.fragment_frame, fragment).addToBackStack((String)null).commit();
    }

    private void onCloseClick(View v) {
        this.getActivity().finish();
    }

    /**
     * Pops the most recent back-stack entry, whereas onCloseClick finishes the whole activity.
     */
    private void onBackClick(View v) {
        this.getFragmentManager().popBackStack();
    }

    /**
     * Supplies rows from the networks list and also acts as the bus receiver: handleMessage swaps
     * in a new list and bindNetwork renders each row.
     */
    public static final class NetworkListAdapter extends ViewHolderListAdapter implements Handler.Callback {
        public List<AdapterStatus> networks;

        public NetworkListAdapter(LayoutInflater inflater) {
            super(inflater);
            // Empty until the first message arrives, so getCount is 0 and no network rows show.
            this.networks = Collections.emptyList();
        }

        @Override
        public final View createView(LayoutInflater inflater, int position, ViewGroup parent) {
            return inflater.inflate(R.layout.fb_row_info_two_lines, parent, false);
        }

        @Override
        public final void bindView(View view, Object item) {
            AdapterStatus status = (AdapterStatus)item;
            this.bindNetwork(view, status);
        }

        @Override
        public final int getCount() {
            return this.networks.size();
        }

        @Override
        public final Object resolveItem(int position) {
            return this.networks.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The position itself serves as the id, so an id does not follow a network when the
            // list is replaced.
            return (long)position;
        }

        /**
         * Expects msg.obj to be a List of AdapterStatus; the list is taken as is, and returning
         * true marks the message handled.
         */
        @Override
        public final boolean handleMessage(Message msg) {
            this.networks = (List)msg.obj;
            this.notifyDataSetChanged();
            return true;
        }

        /**
         * Ready and not failed gives success, a missing-permissions warning, or a pending note
         * while the adapter has not started; anything else lists every problem found.
         */
        public final void bindNetwork(View view, AdapterStatus status) {
            TextView firstLine = (TextView)view.findViewById(R.id.text_first_line);
            TextView secondLine = (TextView)view.findViewById(R.id.text_second_line);
            ImageView imageView = (ImageView)view.findViewById(R.id.primary_icon);
            ImageView icon = (ImageView)view.findViewById(R.id.secondary_icon);
            firstLine.setText(status.networkName);
            firstLine.setContentDescription(status.networkName);
            icon.setImageResource(R.drawable.fb_ic_warning);
            imageView.setImageResource(status.iconResId);
            SettableFuture<Boolean> future = status.startFuture;
            // A start future that completed with false means the adapter failed to start
            boolean adaptersRefreshFailed = false;
            // Only a finished future is read; a get that throws leaves startResult false, so an
            // exception also counts as a failed start.
            if (future.isDone()) {
                Boolean startResult = Boolean.FALSE;
                if (future.isDone()) {
                    try {
                        startResult = future.get();
                    } catch (Exception e) {
                        Logger.debug("Error getting the result - " + e);
                    }
                }
                adaptersRefreshFailed = !startResult;
            }
            if (status.isReady() && !adaptersRefreshFailed) {
                // Ready but neither started nor finished starting: show the pending text and
                // redraw once the start future completes.
                if (!future.isDone() && !status.started) {
                    icon.setVisibility(8);
                    if (status.hasMissingPermissions()) {
                        Resources res = view.getResources();
                        String text = String.format("⦿ %s\n⦿ %s", res.getString(R.string.fb_ts_network_adapter_not_started_yet), res.getString(R.string.fb_ts_mediation_network_status_missing_permissions));
                        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
                        // Colours only the text after the first newline, the missing-permissions
                        // bullet; the not-started bullet keeps the normal colour.
                        spannable.setSpan(new ForegroundColorSpan(res.getColor(R.color.fb_ts_troubled)), text.indexOf("\n") + 1, text.length(), 18);
                        secondLine.setTextAppearance(view.getContext(), R.style.FB_ListView_TextAppearance);
                        secondLine.setText(spannable);
                    } else {
                        secondLine.setText(R.string.fb_ts_network_adapter_not_started_yet);
                        secondLine.setTextAppearance(view.getContext(), R.style.FB_ListView_TextAppearance);
                    }

                    // When the future finishes, refresh runs on the UI executor and rebinds the
                    // rows, replacing this pending text; each bind in this state adds another
                    // listener.
                    future.addListener(this::refresh, ServiceLocator.instance.getUiExecutor());
                } else if (status.hasMissingPermissions()) {
                    icon.setVisibility(8);
                    secondLine.setText(R.string.fb_ts_mediation_network_status_missing_permissions);
                    secondLine.setTextAppearance(view.getContext(), R.style.FB_ListView_TextAppearance_Warning);
                } else {
                    icon.setVisibility(8);
                    secondLine.setText(R.string.fb_ts_mediation_network_status_success);
                    secondLine.setTextAppearance(view.getContext(), R.style.FB_ListView_TextAppearance);
                }
            } else {
                // Error branch: each failing check adds one message, in a fixed order, and the row
                // uses the error style.
                icon.setVisibility(0);
                Resources res = view.getResources();
                List<CharSequence> messages = new ArrayList();
                if (!status.sdkPresent) {
                    messages.add(res.getString(R.string.fb_ts_mediation_network_status_missing_sdk));
                }

                if (!status.dashboardConfigured) {
                    messages.add(res.getString(R.string.fb_ts_mediation_network_status_no_dashboard_config));
                }

                if (!status.credentialsPresent) {
                    messages.add(res.getString(R.string.fb_ts_mediation_network_status_missing_credentials));
                }

                if (!status.missingActivities.isEmpty()) {
                    messages.add(res.getString(R.string.fb_ts_mediation_network_status_missing_activities));
                }

                if (status.hasMissingPermissions()) {
                    messages.add(res.getString(R.string.fb_ts_mediation_network_status_missing_permissions));
                }

                // Only TriState.TRUE adds the version message, formatted with the installed SDK
                // version and the required minimum; other values add nothing.
                if (status.belowMinimumVersion.invoke() == TriState.TRUE) {
                    messages.add(res.getString(R.string.fb_ts_mediation_network_status_below_minimum_version, status.sdkVersion.invoke(), status.minimumVersion));
                }

                if (adaptersRefreshFailed) {
                    messages.add(res.getString(R.string.fb_ts_network_adapter_failed_to_start));
                }

                // Several messages get a bullet on every line, a single one is shown bare:
                // messages A and B become "⦿ A\n⦿ B", A alone stays "A", and none gives an empty
                // line.
                CharSequence text = TextUtils.join(messages.size() > 1 ? "\n⦿ " : "\n", messages);
                secondLine.setText(messages.size() > 1 ? "⦿ " + text : text);
                secondLine.setTextAppearance(view.getContext(), R.style.FB_ListView_TextAppearance_Error);
            }

        }

        /**
         * Rebinds all rows; used as the start-future listener so a pending row shows its final
         * state.
         */
        private void refresh() {
            this.notifyDataSetChanged();
        }
    }
}
