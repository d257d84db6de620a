/*
 * Contract for a timer that is started and reports its start, end and elapsed times as long
 * values.
 */
package com.fyber.ads;

public interface TimeTracker {
    long getElapsed();

    long getEndTime();

    long getStartTime();

    void start();
}
