package com.fyber.ads;

import java.util.HashMap;

/**
 * The parameters sent with a request of the offer wall layer; the map is made on first use.
 */
public class RequestParameters {
    public HashMap<String, String> extraParameters;
}
