// Stand-in for Ogury's com.ogury.ed.OguryReward, written from the SDK core's callers; they read nothing from it.
package com.ogury.ed;

public class OguryReward {
}
