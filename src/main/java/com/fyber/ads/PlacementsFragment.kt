/*
 * Shows the ad units of one test-suite placement, named by the PLACEMENT_NAME argument, as a list
 * whose rows open a PlacementDetailsFragment. onViewCreated resolves the placement from
 * PlacementRepository, falling back to dummyPlacement, and then builds the list and adapter.
 * onResume leaves the screen by popping the back stack once the placement can no longer be found.
 * A message callback is registered with EventBus under id 6 in onCreate and unregistered in
 * onDestroyView, and the callback itself only returns true.
 */
package com.fyber.ads

import android.app.Fragment
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.fyber.fairbid.internal.Constants
import com.fyber.fairbid.sdk.R
import com.fyber.fairbid.sdk.testsuite.bus.EventBus

class PlacementsFragment : Fragment() {

    /**
     * Set in onViewCreated and never null afterwards, since a missing placement is replaced by
     * dummyPlacement; reading it before then throws.
     */
    lateinit var placement: TestSuitePlacement
        private set

    lateinit var adUnits: List<TestSuiteAdUnit>
        private set

    /**
     * Created by setupList, so it must not be touched before setupList runs.
     */
    private lateinit var adapter: AdUnitsAdapter

    private val repository: PlacementRepository = PlacementRepository.getInstance()
    private val messageHandler: Handler.Callback = Handler.Callback { this.onMessage(it) }

    /**
     * Close ends the whole hosting activity, while back only pops this fragment off the back
     * stack.
     */
    fun onCloseClick(view: View?) {
        activity.finish()
    }

    protected fun setupButtons(view: View) {
        view.findViewById<View>(R.id.TestSuite_CloseImageButton)
            .setOnClickListener { onCloseClick(it) }

        view.findViewById<View>(R.id.back).setOnClickListener { onBackClick(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.registerReceiver(6, messageHandler)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fb_fragment_placements_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.unregisterReceiver(6, messageHandler)
    }

    override fun onResume() {
        super.onResume()
        val placementName = arguments.getString("PLACEMENT_NAME")
        // A placement that can no longer be found pops the back stack, returning to the previous
        // entry.
        if (repository.findPlacement(placementName) == null) {
            activity.fragmentManager.popBackStack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val placementName = arguments.getString("PLACEMENT_NAME")
        // The fallback keeps placement and adUnits initialized, so the list shows the single dummy
        // ad unit instead of failing.
        placement = repository.findPlacement(placementName) ?: dummyPlacement
        adUnits = placement.adUnits

        setupButtons(view)
        view.findViewById<TextView>(R.id.placements_header).setText(R.string.fb_ts_variants)
        view.findViewById<TextView>(R.id.placements_header_2).setText(R.string.fb_ts_variants_header_2)
        view.findViewById<TextView>(R.id.placements_header_3).setText(R.string.fb_ts_variants_header_3)
        view.findViewById<View>(R.id.placement_name_search).visibility = View.GONE

        // setupList reads placement.adType and creates the adapter, so it must follow the
        // assignment above and precede the adapter update below.
        setupList(view)

        adapter.adUnits = adUnits
        adapter.notifyDataSetChanged()
    }

    protected fun setupList(view: View) {
        val inflater = LayoutInflater.from(view.context)
        val adType = placement.adType

        val adapter = AdUnitsAdapter(inflater, adType).also { this.adapter = it }

        view.findViewById<ListView>(R.id.placements_list).apply {
            setAdapter(adapter)
            setOnItemClickListener { parent, clickedView, position, id ->
                onUnitClick(parent, clickedView, position, id)
            }
        }
    }

    fun onBackClick(view: View?) {
        fragmentManager.popBackStack()
    }

    protected fun onUnitClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        val item = parent.getItemAtPosition(position) as TestSuiteAdUnit

        // Replacing the shared fragment_frame and adding the transaction to the back stack lets
        // back navigation return to this list.
        PlacementDetailsFragment.Factory
            .create(placement, item)
            .let { fragment ->
                fragmentManager.beginTransaction()
                    .replace(R.id.fragment_frame, fragment)
                    .addToBackStack(null)
                    .commit()
            }
    }

    /**
     * Returning true marks every message as handled with no further action.
     */
    fun onMessage(message: Message): Boolean {
        return true
    }


    private class AdUnitsAdapter(inflater: LayoutInflater, private val adType: Constants.AdType) :
        ViewHolderListAdapter<TestSuiteAdUnit>(inflater) {

        var adUnits: List<TestSuiteAdUnit> = listOf()

        override fun getItemId(position: Int) = position.toLong()

        override fun getCount() = adUnits.size

        override fun resolveItem(position: Int) = adUnits[position]

        override fun createView(inflater: LayoutInflater, position: Int, parent: ViewGroup): View {
            return inflater.inflate(R.layout.fb_row_fyber_placement, parent, false)
        }

        override fun bindView(view: View, item: TestSuiteAdUnit) {
            view.findViewById<TextView>(R.id.text_placement_name).text = item.name
            view.findViewById<TextView>(R.id.text_placement_id).text = "ID: ${item.id}"
            view.findViewById<TextView>(R.id.text_placement_type).visibility = View.GONE

            // Every row shares one icon chosen by the placement's ad type; any other type, such as
            // UNKNOWN for dummyPlacement, gets the warning icon.
            val iconId = when (adType) {
                Constants.AdType.BANNER -> R.drawable.fb_ic_banner
                Constants.AdType.REWARDED -> R.drawable.fb_ic_rewarded
                Constants.AdType.INTERSTITIAL -> R.drawable.fb_ic_interstitial
                else -> R.drawable.fb_ic_warning
            }
            view.findViewById<ImageView>(R.id.placement_type_icon).setImageResource(iconId)
        }
    }

    companion object {
        /**
         * Used when the named placement is not in the repository; its UNKNOWN type and one ad unit
         * give a single row with a warning icon.
         */
        @JvmField
        val dummyPlacement = TestSuitePlacement(
            "Dummy placement",
            -1,
            Constants.AdType.UNKNOWN,
            listOf(TestSuiteAdUnit(-1, "Dummy AdUnit", listOf(), listOf(), listOf())),
            false
        )
    }
}
