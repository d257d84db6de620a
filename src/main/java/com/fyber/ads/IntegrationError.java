/*
 * The integration problems that can be reported: SDK not integrated, clear text traffic not
 * permitted, or minimum OS requirements unmet.
 */
package com.fyber.ads;

public enum IntegrationError {
    SDK_NOT_INTEGRATED,
    CLEAR_TEXT_PERMITTED_IS_FALSE,
    MINIMUM_OS_REQUIREMENTS_NOT_MET;
}
