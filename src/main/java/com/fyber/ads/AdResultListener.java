/*
 * Single-method callback that receives an ad request together with its settings.
 */
package com.fyber.ads;

public interface AdResultListener {
    void onResult(AdRequest2 request, AdSettings settings);
}
