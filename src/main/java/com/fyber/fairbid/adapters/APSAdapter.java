package com.fyber.fairbid.adapters;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where the app and the SDK exchange Amazon APS bids. The app runs the APS bid requests: it gives
 * the SDK each bid it receives for a slot, and its slot loader is asked for a new bid once a bid
 * has been used.
 */
public final class APSAdapter {

    /**
     * The app's loader of APS slots; each call asks for a new bid for the slot.
     */
    public interface SlotLoader {
        void loadAPSInterstitialSlot(String slot);

        void loadAPSRewardedSlot(String slot);
    }

    /**
     * Set by the app; without it, used bids are not replaced.
     */
    public static volatile SlotLoader slotLoader;

    /**
     * The latest bid of each slot not used yet: its encoded price point and its bid info.
     */
    private static final Map<String, String[]> bids = new ConcurrentHashMap<>();

    private APSAdapter() {
    }

    /**
     * Gives the SDK the bid the app received for a slot, in place of any bid of the slot not used
     * yet.
     */
    public static void setBid(String slot, String encodedPricePoint, String bidInfo) {
        bids.put(slot, new String[]{encodedPricePoint, bidInfo});
    }

    /**
     * @return the slot's bid, encoded price point then bid info, once; null when there is none
     */
    public static String[] takeBid(String slot) {
        return bids.remove(slot);
    }
}
