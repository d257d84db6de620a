// Stand-in for Ogury's com.ogury.ed.OguryAdListener, written from the SDK core's callers; they override no callback and no ad takes a listener, so it declares none.
package com.ogury.ed;

public interface OguryAdListener {
}
