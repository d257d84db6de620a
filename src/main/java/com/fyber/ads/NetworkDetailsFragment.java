/*
 * Builds the test suite screen for one network: a header with the network's name and SDK version,
 * then a sectioned list with an optional test mode row and up to three instance sections. When a
 * running adapter matches the name, a TestSuiteNetworkController is created. adList and testMode
 * receive its bus messages and notify this fragment through update, which refills the section
 * adapters and rebuilds the list. Fetch failure, no fill and show error messages arrive on their
 * own bus codes and become toasts. In onDestroyView the bus receivers and observers are released
 * and the placement rows unbound.
 */
package com.fyber.ads;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.sdk.R;
import com.fyber.fairbid.sdk.testsuite.bus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import kotlin.Pair;

/**
 * Test suite screen of one network (argument "NETWORK_NAME"): its SDK version, its test mode and
 * its instances in the configured placements, each of which can be requested and shown straight
 * through the network's adapter.
 */
public final class NetworkDetailsFragment extends Fragment implements Observer {

    /**
     * The bus codes of the standard, programmatic and exchange instance lists
     * (TestSuiteNetworkController), of the test mode (8) and of fetch failures, no fills and show
     * errors of an instance (9, 10, 11).
     */
    private static final int[] LIST_CODES = {33, 34, 35};
    private static final int TEST_MODE = 8;
    private static final int[] FETCH_CODES = {9, 10, 11};

    /**
     * Created with the fragment, while the controller, test mode and placement adapters below are
     * set only when a running adapter is found.
     */
    public final AdListObservable adList = new AdListObservable();
    public TestSuiteNetworkController networkController;
    public TestModeObservable testMode;
    public TestModeRowAdapter testModeAdapter;
    public PlacementsAdapter standardAdapter;
    public PlacementsAdapter programmaticAdapter;
    public PlacementsAdapter marketplaceAdapter;
    private final List<Adapter> testModeSection = new ArrayList<>();
    private final List<NonSelectableListAdapter> placementSections = new ArrayList<>();
    private final SectionedListAdapter listAdapter = new SectionedListAdapter();
    /**
     * Kept in a field so the same callback object can be unregistered in onDestroyView.
     */
    private final Handler.Callback fetchMessageCallback = this::onFetchMessage;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fb_fragment_network_details, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String networkName = getArguments().getString("NETWORK_NAME");
        // The status is looked up by the name argument whether or not an adapter is running, so
        // the header is filled in either case.
        AdapterStatus status = ServiceLocator.INSTANCE.getAdapterStatusRepository().forName(networkName);
        NetworkAdapter adapter = findAdapter(networkName);

        ((TextView) view.findViewById(R.id.placements_header)).setText(status.networkName);
        ((TextView) view.findViewById(R.id.placements_header_2)).setText(getString(R.string.fb_ts_sdk_version, status.sdkVersion.invoke()));
        ((TextView) view.findViewById(R.id.placements_header_3)).setText(R.string.fb_ts_network_details_hint);
        view.findViewById(R.id.back).setOnClickListener(v -> getFragmentManager().popBackStack());
        view.findViewById(R.id.TestSuite_CloseImageButton).setOnClickListener(v -> getActivity().finish());

        ListView listView = view.findViewById(R.id.network_placements_list);
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        // Without a running adapter none of the observers, adapters or sections below exist and
        // the list gets no sections; only the fetch receivers and the analytics event still apply.
        if (adapter != null) {
            for (int code : LIST_CODES) {
                EventBus.registerReceiver(code, adList.messageCallback);
            }
            // The receivers and this observer are in place before the controller is created, so
            // whatever it posts reaches this fragment.
            adList.addObserver(this);
            // Posts the instance lists of the network on the bus, and its test mode once started.
            networkController = new TestSuiteNetworkController(adapter, ServiceLocator.getMediationConfig().getSdkConfiguration());
            adList.instanceId = adapter.getMarketingName();
            adList.adFactory = networkController;
            if (adapter.hasTestMode()) {
                testMode = new TestModeObservable(networkController, status);
                testMode.addObserver(this);
                // The row's action is applyTestMode. Its first item is the controller's
                // testModeInfo, which update later replaces with the observable's current name and
                // enabled flag.
                testModeAdapter = new TestModeRowAdapter(inflater, testMode::applyTestMode, testMode.testModeAllowed);
                testModeAdapter.item = networkController.testModeInfo;
                // Unlike the placement sections, the test mode section has no header view.
                testModeSection.add(new NonSelectableListAdapter(new ArrayList(), testModeAdapter));
            }
            // Instances can be requested and shown once the adapter has started.
            boolean showActions = status.isStarted();
            // showActions is read only once, here, so a later start of the adapter does not change
            // the rows of this screen.
            standardAdapter = placementsAdapter(inflater, showActions);
            programmaticAdapter = placementsAdapter(inflater, showActions);
            marketplaceAdapter = placementsAdapter(inflater, showActions);
            // The order of these calls fixes the display order: waterfall, bidding, then
            // marketplace instances.
            placementSections.add(section(inflater, listView, R.string.fb_ts_waterfall_instances_header, standardAdapter));
            placementSections.add(section(inflater, listView, R.string.fb_ts_waterfall_bidding_instances_header, programmaticAdapter));
            placementSections.add(section(inflater, listView, R.string.fb_ts_network_marketplace_instances_header, marketplaceAdapter));
        }
        // Fetch messages are received even when no adapter was found.
        for (int code : FETCH_CODES) {
            EventBus.registerReceiver(code, fetchMessageCallback);
        }
        refreshSections();
        listView.setAdapter(listAdapter);

        TestSuiteAnalytics analytics = ServiceLocator.INSTANCE.getTestSuiteAnalytics();
        AnalyticsEvent event = analytics.eventFactory.create(AnalyticsEventType.TEST_SUITE_NETWORK_SCREEN_SHOWN);
        // The event uses the adapter's canonical name when one was found and the raw argument
        // otherwise; the instance id is left null.
        event.adInstance = new NetworkInstanceInfo(adapter != null ? adapter.getCanonicalName() : networkName, null);
        EventTracker.dispatch(analytics.blockingEventSender, event, "event", event, false);
    }

    @Override
    public final void onDestroyView() {
        // Unregisters with the same callback objects that onViewCreated registered.
        for (int code : LIST_CODES) {
            EventBus.unregisterReceiver(code, adList.messageCallback);
        }
        for (int code : FETCH_CODES) {
            EventBus.unregisterReceiver(code, fetchMessageCallback);
        }
        adList.deleteObservers();
        if (testMode != null) {
            EventBus.unregisterReceiver(TEST_MODE, testMode.messageCallback);
            testMode.deleteObservers();
        }
        // These adapters are null when no adapter was found, hence the check. Each row is unbound
        // before the view goes away.
        for (PlacementsAdapter placementsAdapter : new PlacementsAdapter[]{standardAdapter, programmaticAdapter, marketplaceAdapter}) {
            if (placementsAdapter != null) {
                for (PlacementRow<? extends AdAvailabilityObservable> row : placementsAdapter.placementRows.values()) {
                    row.unbind();
                }
            }
        }
        super.onDestroyView();
    }

    /**
     * The instance lists (bus codes 33 to 35) or the test mode (8) changed.
     */
    @Override
    public final void update(Observable observable, Object arg) {
        // Each list goes to its own section adapter. The sections are then rebuilt, so a section
        // that gained its first instance or lost its last one appears or disappears.
        if (observable == adList) {
            standardAdapter.placements = adList.primaryAds;
            programmaticAdapter.placements = adList.secondaryAds;
            marketplaceAdapter.placements = adList.tertiaryAds;
            refreshSections();
        } else if (observable == testMode) {
            // The row's item becomes the observable's current name and enabled flag, and the row
            // is redrawn.
            testModeAdapter.item = new Pair<>(testMode.currentName, testMode.testModeEnabled);
            testModeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A fetch of an instance failed (9), had no fill (10) or its show failed (11).
     */
    private boolean onFetchMessage(Message message) {
        String text;
        // A no fill message is formatted with its object as it is. The other two codes carry a
        // pair whose first value goes into the text and whose second is the reason.
        if (message.what == 10) {
            text = getString(R.string.fb_ts_network_no_fill, message.obj);
        } else {
            Pair<?, ?> payload = (Pair<?, ?>) message.obj;
            // A FetchFailure reason is shown by its message, and any other second value as it is.
            Object reason = payload.getSecond() instanceof FetchFailure ? ((FetchFailure) payload.getSecond()).getMessage() : payload.getSecond();
            text = getString(R.string.fb_ts_network_fetch_failure, payload.getFirst(), reason);
        }
        // A toast needs an activity, so a message that comes after the fragment is detached is
        // dropped but still returned as handled.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Shows the test mode and the sections that have instances.
     */
    private void refreshSections() {
        // For example, with a test mode and instances only in bidding, the sections become the
        // test mode row and then the bidding section; the empty waterfall and marketplace sections
        // are left out.
        List<Adapter> sections = new ArrayList<>(testModeSection);
        for (NonSelectableListAdapter section : placementSections) {
            if (section.getWrappedAdapter().getCount() > 0) {
                sections.add(section);
            }
        }
        listAdapter.setSections(sections);
    }

    private static PlacementsAdapter placementsAdapter(LayoutInflater inflater, boolean showActions) {
        PlacementsAdapter placementsAdapter = new PlacementsAdapter(inflater);
        placementsAdapter.showActions = showActions;
        // Each adapter gets its own row map, which onDestroyView walks to unbind the rows.
        placementsAdapter.placementRows = new HashMap<>();
        return placementsAdapter;
    }

    private static NonSelectableListAdapter section(LayoutInflater inflater, ListView listView, int title, PlacementsAdapter placementsAdapter) {
        // The section title is a header view that cannot be selected, inflated without being
        // attached to the list, then wrapped with the section's adapter.
        ListView.FixedViewInfo header = listView.new FixedViewInfo();
        TextView headerView = (TextView) inflater.inflate(R.layout.fb_row_section_header, listView, false);
        headerView.setText(title);
        header.view = headerView;
        header.isSelectable = false;
        return new NonSelectableListAdapter(new ArrayList<>(Collections.singletonList(header)), new ArrayList(), placementsAdapter);
    }

    /**
     * @return the adapter of the network by its marketing or canonical name, null when the app
     * does not have it running
     */
    private static NetworkAdapter findAdapter(String networkName) {
        // Both names are compared ignoring case, and the first adapter in the pool that matches is
        // returned.
        for (NetworkAdapter adapter : ServiceLocator.INSTANCE.getAdapterPool().getAll()) {
            if (adapter.getMarketingName().equalsIgnoreCase(networkName) || adapter.getCanonicalName().equalsIgnoreCase(networkName)) {
                return adapter;
            }
        }
        return null;
    }
}
