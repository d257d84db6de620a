/*
 * Lists the states a network instance can report, covering loading, requests, fills and errors.
 */
package com.fyber.ads;

public enum InstanceStatus {
    IDLE,
    LOADING,
    LOAD_SUCCESS,
    LOAD_FAILURE,
    LOAD_TIMEOUT,
    NOT_REQUESTED,
    REQUESTING,
    FILL,
    NO_FILL,
    TIMEOUT,
    CAPPED,
    ADAPTER_ERROR,
    SKIPPED,
    UNKNOWN_ERROR,
    UNSUPPORTED_AD_TYPE
}
