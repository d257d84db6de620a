/*
 * Shows one test-suite placement and ad unit as a sectioned list of instances, with a status row
 * for the waterfall, auction and PMN load stages. onCreate registers seven Handler.Callback fields
 * on EventBus and then calls setUpContent. onViewCreated reads the arguments, binds the views and
 * builds one InstancesAdapter per instance list inside a SectionedListAdapter. Each handler turns
 * an incoming message into a status, replaces the matching working list through updateInstances,
 * pushes it to its adapter and may scroll to the row. Handlers write to lateinit views set in
 * onViewCreated, so their events must be handled after it has run; onDestroyView unregisters all
 * seven and calls tearDownContent.
 */
package com.fyber.ads

import android.app.Fragment
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Adapter
import android.widget.ListView
import android.widget.TextView
import com.fyber.fairbid.internal.Constants
import com.fyber.fairbid.internal.ServiceLocator
import com.fyber.fairbid.sdk.R
import com.fyber.fairbid.sdk.testsuite.bus.EventBus
import java.util.Locale

/**
 * Base for the placement detail screens; subclasses supply setUpContent, tearDownContent and
 * refresh, and may override hideStatusViews, reload and isSelfContained.
 */
abstract class PlacementDetailsFragment : Fragment() {

    /**
     * Set by loadArguments; falls back to dummyPlacement when the repository has no placement with
     * the argument name.
     */
    lateinit var testSuitePlacement: TestSuitePlacement
    lateinit var testSuiteAdUnit: TestSuiteAdUnit

    /**
     * Created in onViewCreated, one per working list; refreshAdapters and the handlers push new
     * lists into them through setData.
     */
    lateinit var waterfallInstancesListAdapter: InstancesAdapter
    lateinit var programmaticInstancesAdapter: InstancesAdapter
    lateinit var nonTraditionalInstancesListAdapter: InstancesAdapter

    /**
     * Working copies of the ad unit's lists. Handlers replace them with updated copies, while
     * testSuiteAdUnit keeps the lists as loaded until loadArguments runs again.
     */
    var waterfallInstances: List<TestSuiteInstance> = listOf()
    var programmaticInstances: List<TestSuiteInstance> = listOf()
    var nonTraditionalInstances: List<TestSuiteInstance> = listOf()
    lateinit var instancesListView: ListView

    /**
     * Views of the three request stages; written by the bus handlers and reset by hideStatusViews.
     */
    lateinit var placementRequestStatus: PlacementRequestStatusViews
    lateinit var auctionSummary: AuctionSummaryViews
    lateinit var auctionNoFillContainer: View

    /**
     * Reads PLACEMENT_NAME and AD_UNIT_ID, the keys written by Factory.create, and resolves them
     * to a placement and an ad unit.
     */
    fun loadArguments() {
        val arguments = arguments

        val name = arguments.getString("PLACEMENT_NAME")
        testSuitePlacement = placementRepository.findPlacement(name) ?: dummyPlacement

        val adUnitId = arguments.getString("AD_UNIT_ID")
        // When AD_UNIT_ID is absent or matches no idString, the last ad unit is used; last()
        // throws on an empty list, so a found placement needs at least one ad unit.
        testSuiteAdUnit = testSuitePlacement.adUnits
                .firstOrNull { it.idString == adUnitId }
                ?: testSuitePlacement.adUnits.last()

        // Overwrites the working lists, so any statuses set by the handlers are dropped.
        waterfallInstances = testSuiteAdUnit.waterfallInstances
        programmaticInstances = testSuiteAdUnit.programmaticInstances
        nonTraditionalInstances = testSuiteAdUnit.nonTraditionalInstances
    }

    /**
     * Back pops this fragment from the back stack; close finishes the whole activity.
     */
    fun bindClickListeners(view: View) {
        view.findViewById<View>(R.id.back).setOnClickListener(this::onBackClick)
        view.findViewById<View>(R.id.TestSuite_CloseImageButton).setOnClickListener(this::onCloseClick)
    }

    private fun onBackClick(v: View) {
        activity.fragmentManager.popBackStack()
    }

    private fun onCloseClick(v: View) {
        activity.finish()
    }

    /**
     * Must run after the three adapters exist, which is true only once onViewCreated has created
     * them.
     */
    fun refreshAdapters() {
        waterfallInstancesListAdapter.setData(waterfallInstances)
        programmaticInstancesAdapter.setData(programmaticInstances)
        nonTraditionalInstancesListAdapter.setData(nonTraditionalInstances)
    }

    /**
     * Hides the bid summary, no-fill container and status row, greys the three stage labels, then
     * reloads so each instance row loses the status set during the last request.
     */
    open fun hideStatusViews() {
        auctionSummary.bidSummaryView.visibility = View.GONE
        auctionNoFillContainer.visibility = View.GONE
        placementRequestStatus.statusContainer.visibility = View.GONE
        with(placementRequestStatus) {
            waterfallLabel.setTextColor(inactiveTextColor)
            waterfallStatusIcon.visibility = View.GONE
            waterfallIndicator.visibility = View.GONE
            auctionLabel.setTextColor(inactiveTextColor)
            auctionStatusIcon.visibility = View.GONE
            auctionIndicator.visibility = View.GONE
            pmnLoadLabel.setTextColor(inactiveTextColor)
            pmnLoadStatusIcon.visibility = View.GONE
            pmnLoadIndicator.visibility = View.GONE
        }
        reload()
    }

    /**
     * Rereads the arguments and repushes the lists, so the rows match the repository again.
     */
    open fun reload() {
        loadArguments()
        refreshAdapters()
    }

    /**
     * Whether this screen is self contained.
     */
    open fun isSelfContained() = false

    /**
     * Called when the fragment is created and should set up its content.
     */
    abstract fun setUpContent()

    /**
     * Called when the fragment's view is destroyed and should clean up its content.
     */
    abstract fun tearDownContent()

    /**
     * Called when a refresh event is received.
     */
    abstract fun refresh()

    /**
     * Expects a PmnLoadStatus in message.obj; any other type makes the cast throw. Only LOADING
     * activates the PMN label and indicator; the end states only swap the icon.
     */
    val pmnLoadHandler = Handler.Callback { message ->
        val status = message.obj as PmnLoadStatus
        val networkName = status.networkName
        val instanceId = status.instanceId
        val loadStatus = status.loadStatus
        val instanceStatus = when (loadStatus) {
            PmnLoadStatus.PlacementLoadingStatus.LOADING -> InstanceStatus.LOADING
            PmnLoadStatus.PlacementLoadingStatus.LOAD_SUCCESS -> InstanceStatus.LOAD_SUCCESS
            PmnLoadStatus.PlacementLoadingStatus.LOAD_FAILURE -> InstanceStatus.LOAD_FAILURE
            PmnLoadStatus.PlacementLoadingStatus.LOAD_TIMEOUT -> InstanceStatus.LOAD_TIMEOUT
            PmnLoadStatus.PlacementLoadingStatus.UNKNOWN_ERROR -> InstanceStatus.UNKNOWN_ERROR
        }

        when (loadStatus) {
            PmnLoadStatus.PlacementLoadingStatus.LOADING -> with(placementRequestStatus) {
                pmnLoadIndicator.visibility = View.VISIBLE
                pmnLoadLabel.setTextColor(activeTextColor)
                pmnLoadStatusIcon.visibility = View.VISIBLE
                pmnLoadStatusIcon.setImageDrawable(
                        pmnLoadStatusIcon.resources.getDrawable(R.drawable.fb_instance_requesting))
            }
            PmnLoadStatus.PlacementLoadingStatus.LOAD_SUCCESS -> {
                val icon = placementRequestStatus.pmnLoadStatusIcon
                icon.visibility = View.VISIBLE
                icon.setImageDrawable(icon.resources.getDrawable(R.drawable.fb_instance_fill))
            }
            PmnLoadStatus.PlacementLoadingStatus.LOAD_FAILURE,
            PmnLoadStatus.PlacementLoadingStatus.LOAD_TIMEOUT,
            PmnLoadStatus.PlacementLoadingStatus.UNKNOWN_ERROR -> {
                val icon = placementRequestStatus.pmnLoadStatusIcon
                icon.visibility = View.VISIBLE
                icon.setImageDrawable(icon.resources.getDrawable(R.drawable.fb_instance_failure))
            }
        }

        // update the list of instances for the programmatic on-going fetch
        programmaticInstances = updateInstances(programmaticInstances, networkName, instanceId, instanceStatus, null)
        // Every event rebuilds the whole programmatic list and hands it to the adapter.
        programmaticInstancesAdapter.setData(programmaticInstances)
        scrollToInstance(instanceId)

        true
    }

    /**
     * Reads the placement id from arg1 and the outcome from obj; events for other placements are
     * ignored.
     */
    val auctionFinishHandler = Handler.Callback { message ->
        val placementId = message.arg1
        val finishState = message.obj as AuctionFinishState

        if (testSuitePlacement.placementId == placementId) {
            val icon = placementRequestStatus.auctionStatusIcon
            icon.visibility = View.VISIBLE
            when (finishState) {
                AuctionFinishState.BID_AVAILABLE ->
                    icon.setImageDrawable(icon.resources.getDrawable(R.drawable.fb_instance_fill))
                AuctionFinishState.BID_LOST ->
                    icon.setImageDrawable(icon.resources.getDrawable(R.drawable.fb_instance_no_fill))
                // Both failure outcomes share the same failure icon.
                AuctionFinishState.TOTAL_LOAD_FAILURE, AuctionFinishState.BAD_BIDDERS_ERROR ->
                    icon.setImageDrawable(icon.resources.getDrawable(R.drawable.fb_instance_failure))
            }
        }

        true
    }

    /**
     * Unlike the other handlers, the placement id comes in obj as an Int, not in arg1.
     */
    val placementRequestingHandler = Handler.Callback { message ->
            val placementId = message.obj as Int
            if (testSuitePlacement.placementId == placementId) {
                // Clears all three stages first, so a new request starts from a blank row even if
                // an earlier one was cut short.
                with(placementRequestStatus) {
                    waterfallLabel.setTextColor(inactiveTextColor)
                    waterfallStatusIcon.visibility = View.GONE
                    waterfallIndicator.visibility = View.GONE
                    auctionLabel.setTextColor(inactiveTextColor)
                    auctionStatusIcon.visibility = View.GONE
                    auctionIndicator.visibility = View.GONE
                    pmnLoadLabel.setTextColor(inactiveTextColor)
                    pmnLoadStatusIcon.visibility = View.GONE
                    pmnLoadIndicator.visibility = View.GONE
                }
                // Only the waterfall stage is marked as requesting; later stages are switched on
                // by waterfallFinishHandler and pmnLoadHandler.
                with(placementRequestStatus) {
                    waterfallIndicator.visibility = View.VISIBLE
                    waterfallLabel.setTextColor(activeTextColor)
                    waterfallStatusIcon.visibility = View.VISIBLE
                    waterfallStatusIcon.setImageDrawable(
                            waterfallStatusIcon.resources.getDrawable(R.drawable.fb_instance_requesting))
                }
            }
            true
        }

    /**
     * Sets the waterfall result icon, then starts the auction stage as requesting, so the status
     * row follows the order waterfall then auction.
     */
    val waterfallFinishHandler =
            Handler.Callback { message ->
                val placementId = message.arg1
                val waterfallFinishState = message.obj as WaterfallMediator.AuditOutcome

                if (testSuitePlacement.placementId == placementId) {
                    val icon = placementRequestStatus.waterfallStatusIcon
                    icon.visibility = View.VISIBLE
                    when (waterfallFinishState) {
                        WaterfallMediator.AuditOutcome.FILL ->
                            icon.setImageDrawable(icon.resources.getDrawable(R.drawable.fb_instance_fill))
                        WaterfallMediator.AuditOutcome.NO_FILL ->
                            icon.setImageDrawable(icon.resources.getDrawable(R.drawable.fb_instance_no_fill))
                        WaterfallMediator.AuditOutcome.TIMEOUT ->
                            icon.setImageDrawable(icon.resources.getDrawable(R.drawable.fb_instance_timeout))
                    }
                    with(placementRequestStatus) {
                        auctionIndicator.visibility = View.VISIBLE
                        auctionLabel.setTextColor(activeTextColor)
                        auctionStatusIcon.visibility = View.VISIBLE
                        auctionStatusIcon.setImageDrawable(
                                auctionStatusIcon.resources.getDrawable(R.drawable.fb_instance_requesting))
                    }
                }
                true
            }

    /**
     * Maps each waterfall entry state one to one onto InstanceStatus; passing a null price keeps
     * each row's existing price.
     */
    val waterfallLineItemHandler = Handler.Callback { message ->
        val waterfallLineItemState = message.obj as WaterfallMediator.StateEvent
        val networkName = waterfallLineItemState.entryName
        val instanceId = waterfallLineItemState.instanceId
        val fetchStatus = waterfallLineItemState.state
        val instanceStatus = when (fetchStatus) {
            WaterfallMediator.EntryState.REQUESTING -> InstanceStatus.REQUESTING
            WaterfallMediator.EntryState.FILL -> InstanceStatus.FILL
            WaterfallMediator.EntryState.NO_FILL -> InstanceStatus.NO_FILL
            WaterfallMediator.EntryState.TIMEOUT -> InstanceStatus.TIMEOUT
            WaterfallMediator.EntryState.SKIPPED -> InstanceStatus.SKIPPED
            WaterfallMediator.EntryState.CAPPED -> InstanceStatus.CAPPED
            WaterfallMediator.EntryState.ADAPTER_ERROR -> InstanceStatus.ADAPTER_ERROR
            WaterfallMediator.EntryState.UNSUPPORTED_AD_TYPE -> InstanceStatus.UNSUPPORTED_AD_TYPE
        }

        // set the status for the entry of the waterfall fetch
        waterfallInstances = updateInstances(waterfallInstances, networkName, instanceId, instanceStatus, null)
        waterfallInstancesListAdapter.setData(waterfallInstances)

        // don't scroll to items that are being skipped during waterfall
        if (fetchStatus != WaterfallMediator.EntryState.SKIPPED) {
            scrollToInstance(instanceId)
        }

        true
    }

    /**
     * Same state mapping as the waterfall handler, but the cpm goes in as price, so a matched row
     * gets its price updated too; this handler never scrolls.
     */
    val nonTraditionalLineItemHandler = Handler.Callback { message ->
        val nonTraditionalState = message.obj as NonTraditionalNetworksRequest.InstanceStatusEvent
        val networkName = nonTraditionalState.networkName
        val instanceId = nonTraditionalState.networkInstanceId
        val price = nonTraditionalState.cpm
        val instanceStatus = when (nonTraditionalState.fetchStatusDuringWaterfall) {
            WaterfallMediator.EntryState.REQUESTING -> InstanceStatus.REQUESTING
            WaterfallMediator.EntryState.FILL -> InstanceStatus.FILL
            WaterfallMediator.EntryState.NO_FILL -> InstanceStatus.NO_FILL
            WaterfallMediator.EntryState.TIMEOUT -> InstanceStatus.TIMEOUT
            WaterfallMediator.EntryState.SKIPPED -> InstanceStatus.SKIPPED
            WaterfallMediator.EntryState.CAPPED -> InstanceStatus.CAPPED
            WaterfallMediator.EntryState.ADAPTER_ERROR -> InstanceStatus.ADAPTER_ERROR
            WaterfallMediator.EntryState.UNSUPPORTED_AD_TYPE -> InstanceStatus.UNSUPPORTED_AD_TYPE
        }

        // set the status for the entry of the non-traditional fetch
        nonTraditionalInstances = updateInstances(
                nonTraditionalInstances, networkName, instanceId, instanceStatus, price)
        nonTraditionalInstancesListAdapter.setData(nonTraditionalInstances)
        true
    }

    /**
     * Forwards every refresh event to the subclass's refresh.
     */
    val refreshHandler =
            Handler.Callback {
                refresh()
                true
            }

    /**
     * Read once when the fragment is constructed; loadArguments and onResume both look placements
     * up here.
     */
    val placementRepository: PlacementRepository = PlacementRepository.holder.instance

    /**
     * Builds a section whose header row is inflated from fb_row_section_header, whose root must be
     * a TextView for the cast to hold. A null adapter gives a section with only the header.
     */
    fun createSection(data: String, adapter: InstancesAdapter?): NonSelectableListAdapter {
        val inflater = LayoutInflater.from(activity)
        val headerInfo = instancesListView.FixedViewInfo().apply {
            this.data = data
            this.isSelectable = false
            this.view = inflater.inflate(R.layout.fb_row_section_header, instancesListView, false)
                    .apply { (this as TextView).text = data }
        }
        return NonSelectableListAdapter(arrayListOf(headerInfo), adapter)
    }

    /**
     * Final, so subclasses set up through setUpContent, which runs only after all seven receivers
     * are registered.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.registerReceiver(WATERFALL_FETCH_FEED, waterfallLineItemHandler)
        EventBus.registerReceiver(NON_TRADITIONAL_FETCH_FEED, nonTraditionalLineItemHandler)
        EventBus.registerReceiver(WATERFALL_FINISH, waterfallFinishHandler)
        EventBus.registerReceiver(AUCTION_FINISH, auctionFinishHandler)
        EventBus.registerReceiver(REFRESH_FEED, refreshHandler)
        EventBus.registerReceiver(PMN_LOAD_FEED, pmnLoadHandler)
        EventBus.registerReceiver(ON_PLACEMENT_REQUESTING, placementRequestingHandler)

        setUpContent()
    }

    /**
     * Unregisters the same seven key and handler pairs that onCreate registered, before
     * tearDownContent runs, so no bus event reaches this fragment during teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        EventBus.unregisterReceiver(WATERFALL_FETCH_FEED, waterfallLineItemHandler)
        EventBus.unregisterReceiver(NON_TRADITIONAL_FETCH_FEED, nonTraditionalLineItemHandler)
        EventBus.unregisterReceiver(WATERFALL_FINISH, waterfallFinishHandler)
        EventBus.unregisterReceiver(AUCTION_FINISH, auctionFinishHandler)
        EventBus.unregisterReceiver(REFRESH_FEED, refreshHandler)
        EventBus.unregisterReceiver(PMN_LOAD_FEED, pmnLoadHandler)
        EventBus.unregisterReceiver(ON_PLACEMENT_REQUESTING, placementRequestingHandler)

        tearDownContent()
    }

    /**
     * Leaves the screen when the placement has left the repository, for example after the user
     * returns to it.
     */
    final override fun onResume() {
        super.onResume()
        if (placementRepository.findPlacement(arguments.getString("PLACEMENT_NAME")) == null) {
            closeScreen()
        }
    }

    /**
     * loadArguments must come first, since the headers and the section choice below read
     * testSuitePlacement and the working lists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadArguments()
        bindClickListeners(view)

        // Upper-cases with the default locale, so the header text can vary with the device
        // language.
        view.findViewById<TextView>(R.id.placements_header).text =
                testSuitePlacement.adType.toString().uppercase(Locale.getDefault())

        view.findViewById<TextView>(R.id.placements_header_2).text =
                testSuitePlacement.name

        view.findViewById<TextView>(R.id.placements_header_3).text =
                getString(R.string.fb_ts_network_placement_details_header_placement_id,
                        testSuitePlacement.idString)

        // The ad unit name is shown only when an id was passed, even though loadArguments always
        // picks some ad unit.
        val adUnitId = arguments.getString("AD_UNIT_ID")
        if (adUnitId != null) {
            view.findViewById<TextView>(R.id.placements_sub_header_2)
                    .apply {
                        text = testSuiteAdUnit.name
                        visibility = View.VISIBLE
                    }
        }

        // These views must be bound before any bus event arrives, since the handlers write to
        // them.
        auctionNoFillContainer = view.findViewById(R.id.auction_summary_no_fill_container)
        auctionSummary = AuctionSummaryViews(view)
        placementRequestStatus = PlacementRequestStatusViews(view)

        instancesListView = view.findViewById(R.id.instances_within_placement_info_list)
        val inflater = LayoutInflater.from(view.context)

        waterfallInstancesListAdapter = InstancesAdapter(inflater)
        programmaticInstancesAdapter = InstancesAdapter(inflater)
        nonTraditionalInstancesListAdapter = InstancesAdapter(inflater)
        // Fills the adapters before their sizes are checked below; without this every list would
        // look empty.
        refreshAdapters()

        // Sections go in the order non-traditional, waterfall, bidding, skipping empty ones;
        // scrollToInstance's position math assumes this order.
        val sections = ArrayList<Adapter>()

        if (nonTraditionalInstancesListAdapter.list.size > 0) {
            sections.add(createSection(activity.getString(R.string.fb_ts_non_traditional_instances_header),
                    nonTraditionalInstancesListAdapter))
        }
        if (waterfallInstancesListAdapter.list.size > 0) {
            sections.add(createSection(activity.getString(R.string.fb_ts_waterfall_instances_header),
                    waterfallInstancesListAdapter))
        }
        if (programmaticInstancesAdapter.list.size > 0) {
            sections.add(createSection(activity.getString(R.string.fb_ts_waterfall_bidding_instances_header),
                    programmaticInstancesAdapter))
        }
        // With no instances at all, one header-only section tells the user the list is empty.
        if (sections.isEmpty()) {
            sections.add(createSection(activity.getString(R.string.fb_ts_waterfall_instances_empty_header), null))
        }

        val sectionAdapter = SectionedListAdapter().apply {
            setSections(sections)
        }

        instancesListView.adapter = sectionAdapter

        // Reports the screen view once per created view, with the placement id and ad type.
        ServiceLocator.analyticsReporterProvider.get()
                .reportTestSuitePlacementScreenShown(testSuitePlacement.placementId, testSuitePlacement.adType)
    }

    /**
     * Same action as the back button.
     */
    fun closeScreen() {
        activity.fragmentManager.popBackStack()
    }

    /**
     * Turns an instance id into a list position, counting one header row per shown section. With 2
     * non-traditional, 3 waterfall and 4 bidding instances, the offset is 3; waterfall index 0
     * maps to 0+1+3=4 and bidding index 2 maps to (3+1)+2+1+3=10.
     */
    fun scrollToInstance(instanceId: String) {
        // positions account for the section header rows
        val nonTraditionalOffset = if (nonTraditionalInstances.isNotEmpty()) 1 + nonTraditionalInstances.size else 0
        // The non-traditional list is searched only when that section is shown; matching uses the
        // id alone, not the network name.
        val nonTraditionalIndex = if (nonTraditionalOffset != 0) {
            testSuiteAdUnit.nonTraditionalInstances.indexOfFirst { it.id == instanceId }
        } else {
            -1
        }
        // The first list containing the id wins, in section order; an id found in no list gives
        // -1, which is passed to smoothScrollToPosition as is.
        val index: Int = if (nonTraditionalIndex >= 0) {
            nonTraditionalIndex + 1
        } else {
            val waterfallIndex = testSuiteAdUnit.waterfallInstances.indexOfFirst { it.id == instanceId }
            if (waterfallIndex >= 0) {
                waterfallIndex + 1 + nonTraditionalOffset
            } else {
                val programmaticIndex = testSuiteAdUnit.programmaticInstances.indexOfFirst { it.id == instanceId }
                if (programmaticIndex >= 0) {
                    (if (waterfallInstances.isNotEmpty()) waterfallInstances.size + 1 else 0) + programmaticIndex + 1 + nonTraditionalOffset
                } else {
                    -1
                }
            }
        }
        instancesListView.smoothScrollToPosition(index)
    }

    companion object {
        /**
         * Used by loadArguments when a placement name is not found. It has id -1, ad type UNKNOWN
         * and one ad unit with empty lists, so last() still has an element to return.
         */
        @JvmField
        val dummyPlacement = TestSuitePlacement(
                "Dummy placement",
                -1,
                Constants.AdType.UNKNOWN,
                listOf(
                        TestSuiteAdUnit(id = -1, name = "Dummy AdUnit",
                                waterfallInstances = emptyList(),
                                programmaticInstances = emptyList(),
                                nonTraditionalInstances = emptyList())
                ),
                false
        )

        /**
         * EventBus channel keys; onCreate and onDestroyView pair each with exactly one handler.
         * Only the two fetch feeds are public.
         */
        private val AUCTION_FINISH = 18
        val WATERFALL_FETCH_FEED = 16
        val NON_TRADITIONAL_FETCH_FEED = 36
        private val WATERFALL_FINISH = 17
        private val PMN_LOAD_FEED = 19

        private val REFRESH_FEED = 6
        private val ON_PLACEMENT_REQUESTING = 20

        /**
         * Returns a new list of the same size and order. A row is updated only when both its id
         * and network name match, and every matching row is updated. A null price keeps the row's
         * price. Example: rows (X,"1") and (Y,"1") updated with X, "1", FILL, 2.5 give X FILL at
         * 2.5, while Y is a plain copy.
         */
        @JvmStatic
        fun updateInstances(
                instances: List<TestSuiteInstance>,
                networkName: String,
                networkInstanceId: String,
                instanceStatus: InstanceStatus,
                price: Double?): List<TestSuiteInstance> {
            // Non-matching rows are copied too, so the result shares no instance objects with the
            // input.
            return instances.map { instance ->
                if (instance.id == networkInstanceId && instance.networkName == networkName) {
                    price?.let { instance.copy(requestStatus = instanceStatus, price = it) }
                            ?: instance.copy(requestStatus = instanceStatus)
                } else {
                    instance.copy()
                }
            }
        }

        /**
         * Runs the action on the main thread after 500 ms.
         */
        @JvmStatic
        fun runDelayed(action: () -> Unit) {
            // Always posts to the main looper, even from the main thread; the Handler is not kept,
            // so the post cannot be cancelled.
            Handler(Looper.getMainLooper()).postDelayed({
                action()
            }, 500L)
        }

        /**
         * Runs the action on the main thread, at once when called there.
         */
        @JvmStatic
        fun runOnMainThread(action: () -> Unit) {
            // On the main thread the action runs at once and in order with the caller; from other
            // threads it is queued.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action()
            } else {
                Handler(Looper.getMainLooper()).post { action() }
            }
        }
    }

    /**
     * Picks the subclass by ad type and writes the argument keys that loadArguments and onResume
     * read back.
     */
    class Factory {
        companion object {
            fun create(placement: TestSuitePlacement, adUnit: TestSuiteAdUnit?): PlacementDetailsFragment {
                val adType = placement.adType
                val adUnitId = adUnit?.idString
                // Only BANNER gets BannerPlacementFragment; every other ad type, UNKNOWN included,
                // gets the full-screen screen.
                return when (adType) {
                    Constants.AdType.BANNER -> {
                        val name = placement.name
                        val isMREC = placement.isMREC
                        BannerPlacementFragment().apply {
                            arguments = Bundle().apply {
                                putString("PLACEMENT_NAME", name)
                                // With no ad unit the key is left out, so loadArguments falls back
                                // to the last ad unit and the ad unit sub-header stays hidden.
                                if (adUnitId != null) {
                                    putString("AD_UNIT_ID", adUnitId)
                                }
                                // Only the banner screen receives IS_MREC.
                                putBoolean("IS_MREC", isMREC)
                            }
                        }
                    }

                    else -> {
                        val name = placement.name
                        FullScreenPlacementDetailsFragment().apply {
                            arguments = Bundle().apply {
                                putString("PLACEMENT_NAME", name)
                                if (adUnitId != null) {
                                    putString("AD_UNIT_ID", adUnitId)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
