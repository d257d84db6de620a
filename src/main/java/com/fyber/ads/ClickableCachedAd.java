package com.fyber.ads;

/**
 * A cached ad that reports clicks. The play callbacks report a click through reportClick(), which
 * hands it to onClick().
 */
public abstract class ClickableCachedAd extends BaseCachedAd3 {

    public abstract void onClick();

    @Override
    public void reportClick() {
        onClick();
    }
}
