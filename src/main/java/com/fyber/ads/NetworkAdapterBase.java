/*
 * Base for network adapters that adds two abstract queries, a bid floor and a bid price, each
 * taking an ad type and a string and returning a Double.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;

public abstract class NetworkAdapterBase extends NetworkAdapter
{
    public NetworkAdapterBase(final Context context, final ActivityProvider activityProvider) {
        super(context, activityProvider);
    }
    
    public abstract Double getBidFloor(final Constants.AdType p0, final String p1);
    
    public abstract Double getBidPrice(final Constants.AdType p0, final String p1);
}
