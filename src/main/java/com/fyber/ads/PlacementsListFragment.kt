/*
 * Shows the test-suite placements in a searchable list, sorted with CurrencyNameComparator and
 * followed by a fixed footer row. Each time the view is set up, a HandlerThread is started and
 * handed to ScreenPlacementFilter along with a main-looper handler and the sorted list; the thread
 * is quit when the view is destroyed. SearchTextWatcher connects the search box to that filter and
 * gets onItemsLoaded as its callback, which swaps the adapter's list. Tapping a row opens either
 * the placement's details or its own variant list, each pushed onto the back stack.
 */
package com.fyber.ads

import android.app.Fragment
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.HeaderViewListAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.fyber.fairbid.internal.Constants.AdType
import com.fyber.fairbid.internal.ServiceLocator
import com.fyber.fairbid.sdk.R
import java.util.Locale

class PlacementsListFragment : Fragment(), ItemsLoadedListener {

    /**
     * Assigned only in setupPlacementList, so onItemsLoaded must not run before that or the
     * lateinit access throws.
     */
    lateinit var adapter: PlacementAdapter

    /**
     * Kept so onDestroyView can stop the thread that setupPlacementList started; null while no
     * view exists.
     */
    private var handlerThread: HandlerThread? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fb_fragment_placements_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setClickListeners(view)

        view.findViewById<TextView>(R.id.placements_header_3).setText(R.string.fb_ts_placements_header_3)
        setupPlacementList(view)
        MediationStatusViews.bindPlacementsView(view, false)
    }

    override fun onDestroyView() {
        // Quitting stops the background looper, and nulling the field lets the next view creation
        // start a fresh thread.
        handlerThread?.quit()
        handlerThread = null
        super.onDestroyView()
    }

    fun setupPlacementList(view: View) {
        val inflater = LayoutInflater.from(view.context)
        val listView = view.findViewById<ListView>(R.id.placements_list)

        val placementRepository = PlacementRepository.getInstance()
        // The sorted copy is both the filter's source data and the adapter's first contents.
        val filteredList = placementRepository.placements.sortedWith(CurrencyNameComparator())
        val editText: EditText = view.findViewById(R.id.placement_name_search)

        val handlerThread = HandlerThread("backgroundHandlerThread")
        handlerThread.start()
        this.handlerThread = handlerThread

        // One handler runs on the background looper and one on the main looper.
        val placementFilter = ScreenPlacementFilter(
                Handler(handlerThread.looper),
                Handler(Looper.getMainLooper()),
                filteredList)

        val placementTextWatcher = SearchTextWatcher(editText, placementFilter, ::onItemsLoaded)

        editText.addTextChangedListener(placementTextWatcher)

        // FixedViewInfo is an inner class of ListView, so it is built through the list instance.
        // Marking the footer not selectable keeps it from firing item clicks.
        listView.FixedViewInfo().apply {
            (inflater.inflate(R.layout.fb_row_section_footer, listView, false) as TextView).let {
                it.setText(R.string.fb_ts_placement_list_footer)
                this.view = it
            }
            isSelectable = false
        }.also {
            adapter = PlacementAdapter(inflater, filteredList)
            // Wraps the adapter with no headers and one footer, so list positions match adapter
            // indices and the footer comes after the last placement.
            listView.adapter = HeaderViewListAdapter(
                arrayListOf(),
                arrayListOf(it),
                adapter
            )
        }
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent, itemView, position, id ->
            onPlacementSelected(parent, itemView, position, id)
        }

        ServiceLocator.eventTracker.trackEvent(AnalyticsEventType.TEST_SUITE_PLACEMENTS_SCREEN_SHOWN)
    }

    private fun onBackClick(view: View?) {
        // Pops this fragment off the back stack, returning to the previous screen.
        fragmentManager.popBackStack()
    }

    private fun onCloseClick(v: View?) {
        // Closes the whole hosting activity rather than just this screen.
        activity.finish()
    }

    fun setClickListeners(view: View) {
        view.findViewById<View>(R.id.TestSuite_CloseImageButton).setOnClickListener(::onCloseClick)
        view.findViewById<View>(R.id.back).setOnClickListener(::onBackClick)
    }

    private fun onPlacementSelected(parent: AdapterView<*>, itemView: View?, position: Int, id: Long) {
        // The cast holds because only placement rows are clickable, as the footer is not
        // selectable.
        val selectedPlacement = parent.getItemAtPosition(position) as TestSuitePlacement

        // if the selected placement has one variant than we will directly show its info, otherwise a list of its own
        val fragment = if (selectedPlacement.adUnits.size == 1) {
            // Only a placement with exactly one ad unit goes straight to details; zero or several
            // ad units go to the variant list.
            PlacementDetailsFragment.Factory.create(selectedPlacement, null)
        } else {
            PlacementsFragment().apply {
                arguments = Bundle().apply {
                    putString("PLACEMENT_NAME", selectedPlacement.name)
                }
            }
        }

        // The tag and back-stack entry mean that pressing back, or onBackClick, returns to this
        // list.
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_frame, fragment, "PlacementDetailsFragment")
                .addToBackStack(null)
                .commit()
    }

    override fun onItemsLoaded(result: List<TestSuitePlacement>) {
        // The whole list is replaced, not merged, and getCount reads the new size after the
        // refresh.
        adapter.placements = result
        adapter.notifyDataSetChanged()
    }

    class PlacementAdapter(inflater: LayoutInflater, var placements: List<TestSuitePlacement>) : ViewHolderListAdapter<TestSuitePlacement>(inflater) {
        override fun getCount(): Int = placements.size

        override fun createView(inflater: LayoutInflater, position: Int, parent: ViewGroup): View {
            return inflater.inflate(R.layout.fb_row_fyber_placement, parent, false)
        }

        override fun bindView(view: View, placement: TestSuitePlacement) {
            val name = view.findViewById<TextView?>(R.id.text_placement_name)
            val id = view.findViewById<TextView?>(R.id.text_placement_id)
            val placementType = view.findViewById<TextView?>(R.id.text_placement_type)
            val icon = view.findViewById<ImageView?>(R.id.placement_type_icon)

            name?.setText(placement.name)
            id?.setText("ID: ${placement.placementId}")

            // A null ad type is shown as UNKNOWN, and every type except the three listed gets the
            // warning icon.
            val adType = placement.adType ?: AdType.UNKNOWN

            val resourceId = when (adType) {
                AdType.INTERSTITIAL -> R.drawable.fb_ic_interstitial
                AdType.REWARDED -> R.drawable.fb_ic_rewarded
                AdType.BANNER -> R.drawable.fb_ic_banner
                else -> R.drawable.fb_ic_warning
            }

            icon?.setImageResource(resourceId)

            val numberOfVariants = placement.adUnits.size
            placementType?.run {
                text =
                    if (numberOfVariants > 1) {
                        // For example, REWARDED with 3 ad units gives "Rewarded - 3 variants
                        // available", and the italic span runs from index 8 (the length of
                        // "Rewarded") to the end.
                        val typeText = adType.toString().lowercase(Locale.getDefault()).capitalize()
                        val spannable = SpannableStringBuilder("$typeText - $numberOfVariants variants available")
                        spannable.setSpan(
                            StyleSpan(Typeface.ITALIC),
                            typeText.length, spannable.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spannable
                    } else {
                        // With zero or one ad unit, only the capitalised type name is shown, in
                        // plain style.
                        adType.toString().lowercase(Locale.getDefault()).capitalize()
                    }
            }
        }

        override fun resolveItem(position: Int): TestSuitePlacement = placements[position]

        /**
         * Ids are just positions, so they are not stable across filtering.
         */
        override fun getItemId(position: Int): Long = position.toLong()
    }
}
