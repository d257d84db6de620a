/*
 * Turns placement lists delivered as Handler messages into per-ad controllers and publishes them
 * to Observable subscribers. A message is handled only when its instance id matches this
 * observable's instanceId. Its message code picks which of the three lists is replaced. Observers
 * are then notified and read the public list fields.
 */
package com.fyber.ads;

import android.os.Handler;
import android.os.Message;

import com.fyber.fairbid.internal.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import kotlin.Pair;

public final class AdListObservable extends Observable {
    public String instanceId;
    public TestModeObservable config;
    public TestSuiteNetworkController adFactory;
    public static final HashMap cache = new HashMap<String, Object>();
    /**
     * Expects message.obj to be a kotlin Pair of an instance id String and a List of
     * PlacementMetadata, since both are cast without checks.
     */
    public final Handler.Callback messageCallback = new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                Pair pair = (Pair)message.obj;
                // Messages for another instance id change nothing and notify no one.
                if (((String)pair.getFirst()).equals(AdListObservable.this.instanceId)) {
                    List configs = (List)pair.getSecond();
                    ArrayList ads = new ArrayList(configs.size());
                    Iterator it = configs.iterator();

                    while(it.hasNext()) {
                        PlacementMetadata config = (PlacementMetadata)it.next();
                        // Only BANNER configs become BannerController; every other ad type is
                        // wrapped as RewardedPlacementController.
                        if (config.adType == Constants.AdType.BANNER) {
                            ads.add(new BannerController(config, AdListObservable.this.adFactory));
                        } else {
                            ads.add(new RewardedPlacementController(config, AdListObservable.this.adFactory));
                        }
                    }

                    // 33 replaces primaryAds, 34 secondaryAds, 35 tertiaryAds; any other code
                    // builds the list, discards it, and still notifies observers.
                    switch(message.what) {
                        case 33:
                            AdListObservable.this.primaryAds = ads;
                            break;
                        case 34:
                            AdListObservable.this.secondaryAds = ads;
                            break;
                        case 35:
                            AdListObservable.this.tertiaryAds = ads;
                    }

                    // setChanged is needed because Observable.notifyObservers does nothing unless
                    // the changed flag is set.
                    AdListObservable.this.setChanged();
                    AdListObservable.this.notifyObservers();
                }

                // Returning false lets the Handler also run its own handleMessage for the same
                // message.
                return false;
            }
    };
    /**
     * Lists start empty so observers can read them before the first message; each message replaces
     * a list rather than mutating it.
     */
    public List<AdAvailabilityObservable> primaryAds = Collections.emptyList();
    public List<AdAvailabilityObservable> secondaryAds = Collections.emptyList();
    public List<AdAvailabilityObservable> tertiaryAds = Collections.emptyList();

    public AdListObservable() {
    }
}
