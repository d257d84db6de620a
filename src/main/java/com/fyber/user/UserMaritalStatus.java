package com.fyber.user;

/**
 * The marital status an app gives for its user in the offer wall layer.
 */
public enum UserMaritalStatus {
    single,
    married,
    divorced,
    engaged,
    relationship
}
