package com.fyber.network;

/**
 * The kind of network the device is connected through.
 */
public enum ConnectivityType {
    three_g,
    wifi
}
