// Stand-in for the exchange SDK's ad renderer info (com.fyber.renderer.core.info.RendererInfo), written from the SDK core's callers.
package com.fyber.renderer.core.info;

/** Tells which renderer version the exchange ads are shown with: this stand-in's own. */
public final class RendererInfo {
    private static final String VERSION = "stand-in";

    private RendererInfo() {
    }

    public static String getVersion() {
        return VERSION;
    }
}
