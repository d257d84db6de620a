/*
 * Pause-aware lookup that, for a long id, returns a Record holding a name and an enabled flag, or
 * a ScopedId pairing an id string with its scope.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.PauseSignal;

public interface TimedLookup extends PauseSignal.PauseListener {

    Record getEntry(long id);

    ScopedId getKey(long id);

    public static final class Record {
        public final String name;
        public final boolean enabled;

        public Record(String name, boolean enabled) {
            this.name = name;
            this.enabled = enabled;
        }
    }

    public static final class ScopedId {
        public final String id;
        public final String scope;

        public ScopedId(String id, String scope) {
            this.id = id;
            this.scope = scope;
        }
    }
}
