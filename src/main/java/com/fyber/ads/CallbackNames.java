package com.fyber.ads;

/**
 * Maps the callback codes 1 to 5 to their dispatch callback names.
 */
public final class CallbackNames {

    /**
     * Get the name of the Callback constant
     *
     * @param callbackName the code of the Callback
     * @return the name of the Callback
     * @throws NullPointerException if the code is unknown
     */
    public static String getCallbackName(int callbackName) {
        if (callbackName == 1) {
            return "DispatchFailedToShowCallback";
        }
        if (callbackName == 2) {
            return "DispatchShowCallback";
        }
        if (callbackName == 3) {
            return "DispatchClosedCallback";
        }
        if (callbackName == 4) {
            return "DispatchVirtualCurrencySuccessfulResponseCallback";
        }
        if (callbackName == 5) {
            return "DispatchVirtualCurrencyErrorResponseCallback";
        }
        throw null;
    }
}
