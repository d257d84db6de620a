package com.fyber.fairbid.common.lifecycle;

import com.fyber.fairbid.internal.Utils;

/**
 * The outcome of a fetch at a given time: a success when it has no FetchFailure.
 */
public class FetchResult {
    private final long time;
    private final FetchFailure fetchFailure;

    /**
     * @param fetchFailure null for a successful fetch
     */
    public FetchResult(long time, FetchFailure fetchFailure) {
        this.time = time;
        this.fetchFailure = fetchFailure;
    }

    public long getTime() {
        return time;
    }

    public boolean isSuccess() {
        return fetchFailure == null;
    }

    public FetchFailure getFetchFailure() {
        return fetchFailure;
    }

    @Override
    public String toString() {
        return "FetchResult{time=" + time + (isSuccess() ? ", success" : ", " + fetchFailure) + "}";
    }

    /**
     * Makes results timed by its clock.
     */
    public static final class Factory {
        public final Utils.ClockHelper clock;

        public Factory(Utils.ClockHelper clock) {
            this.clock = clock;
        }

        public FetchResult createFailedResult(FetchFailure fetchFailure) {
            return new FetchResult(clock.getTime(), fetchFailure);
        }
    }
}
