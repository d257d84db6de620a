// Stand-in for Ogury's com.ogury.ed.OguryReward, written from the SDK core's callers.
package com.ogury.ed;

/** The reward an opt-in video gives: its name and value as set for the ad unit. */
public class OguryReward {
    private final String name;
    private final String value;

    public OguryReward(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
