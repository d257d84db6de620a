/*
 * Tracking event kinds, each carrying its lowercase string value.
 */
package com.fyber.ads;

public enum TrackingEventType {
  CLICK("click"),
  IMPRESSION("impression");

  public final String value;

  TrackingEventType(String value) {
    this.value = value;
  }
}
