/*
 * Callback that receives the list of test suite placements once they are loaded.
 */
package com.fyber.ads;

import java.util.List;

public interface ItemsLoadedListener {
    void onItemsLoaded(List<TestSuitePlacement> list);
}
