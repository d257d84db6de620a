// Stand-in for Chartboost's com.chartboost.sdk.events.ClickEvent, written from the SDK core's and the mediation layer's callers; they read nothing from it.
package com.chartboost.sdk.events;

public final class ClickEvent {
}
