/*
 * Gives access to the active and pending insertion-ordered maps of cached ads.
 */
package com.fyber.ads;

import java.util.LinkedHashMap;

public interface AdRegistry<T extends AbstractCachedAd2<?>> {
    LinkedHashMap getActiveMap();

    LinkedHashMap getPendingMap();
}
