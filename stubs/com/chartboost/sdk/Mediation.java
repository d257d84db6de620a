// Stand-in for Chartboost's com.chartboost.sdk.Mediation, written from the SDK core's and the mediation layer's callers; they only pass it on.
package com.chartboost.sdk;

public final class Mediation {
}
