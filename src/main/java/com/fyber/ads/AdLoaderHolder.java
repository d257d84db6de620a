/*
 * Shares one AdLoader whose HandlerServices wrap a background handler.
 */
package com.fyber.ads;

public final class AdLoaderHolder {
    public static final AdLoader loader = new AdLoader(
            new HandlerServices(Handlers.createBackgroundHandler())
    );
}
