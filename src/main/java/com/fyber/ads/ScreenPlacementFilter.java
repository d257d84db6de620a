/*
 * Holds the test suite placements, a background handler, a main handler and the current filter
 * task, which starts as the shared empty task. FilterTask narrows a placement list by a text query
 * and posts the narrowed list through its handler to its listener, each term of the query cutting
 * the list further.
 */
package com.fyber.ads;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

public final class ScreenPlacementFilter
{
    public final Handler backgroundHandler;
    /**
     * Not final, so the current task can be replaced.
     */
    public FilterTask filterTask;
    public final Handler mainHandler;
    public final List<TestSuitePlacement> placements;
    
    public ScreenPlacementFilter(final Handler backgroundHandler, final Handler mainHandler, final List<TestSuitePlacement> placements) {
        this.backgroundHandler = backgroundHandler;
        this.mainHandler = mainHandler;
        this.placements = placements;
        this.filterTask = FilterTask.Holder.getEmpty();
    }
    
    public static final class FilterTask implements Runnable
    {
        public static final FilterTask EMPTY;
        public final Handler handler;
        public final ItemsLoadedListener listener;
        public final List<TestSuitePlacement> placements;
        public final String query;
        
        static {
            // Running EMPTY yields an empty list and, having a null handler, posts nothing.
            EMPTY = new FilterTask(CollectionsKt.emptyList(), "", null, null);
        }
        
        public FilterTask(final List<TestSuitePlacement> placements, final String query, final ItemsLoadedListener listener, final Handler handler) {
            this.placements = placements;
            this.query = query;
            this.listener = listener;
            this.handler = handler;
        }
        
        /**
         * With a null listener the filtered list is dropped.
         */
        public static final void deliverResult(final FilterTask filterTask, final List filtered) {
            final ItemsLoadedListener listener = filterTask.listener;
            if (listener != null) {
                listener.onItemsLoaded(filtered);
            }
        }
        
        @Override
        public final void run() {
            final List<TestSuitePlacement> placements = this.placements;
            final String query = this.query;
            List filtered = placements;
            // An empty query returns the input list itself; otherwise, for "video  main" the split
            // gives "video", "" and "main", and an empty term matches every placement, so the
            // result holds placements matching both "video" and "main".
            if (query.length() > 0) {
                // Every space-separated term narrows the list further
                for (String term : StringsKt.split(query, new String[]{" "}, false, 0)) {
                    final ArrayList list = new ArrayList<>();
                    for (Object item : filtered) {
                        final TestSuitePlacement placement = (TestSuitePlacement) item;
                        // A placement matches when its name, id, ad type or one of its instance values contains the term
                        final Iterator iterator = SequencesKt.plus(
                                SequencesKt.sequenceOf(new String[]{placement.name, placement.idString, placement.adType.toString()}),
                                SequencesKt.filterNotNull(SequencesKt.map(CollectionsKt.asSequence(placement.instances), InstanceNameMapper.INSTANCE))).iterator();
                        boolean matches = false;
                        while (iterator.hasNext()) {
                            // The search stops at the first value containing the term, and passing
                            // true makes the match ignore case.
                            if (StringsKt.contains((CharSequence) (String) iterator.next(), (CharSequence) term, true)) {
                                matches = true;
                                break;
                            }
                        }
                        if (matches) {
                            list.add(item);
                        }
                    }
                    filtered = list;
                }
            }
            final List result = filtered;
            final Handler handler = this.handler;
            if (handler != null) {
                // The result is handed to the handler's thread rather than delivered on the
                // filtering thread; with a null handler nothing is delivered.
                handler.post(() -> deliverResult(this, result));
            }
        }
        
        public static final class Holder
        {
            public static FilterTask getEmpty() {
                return FilterTask.EMPTY;
            }
        }
    }
}
