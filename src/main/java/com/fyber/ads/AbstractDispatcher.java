/*
 * Abstract base whose only contract is dispatch, which hands a string key and its string content
 * to a subclass.
 */
package com.fyber.ads;

public abstract class AbstractDispatcher {

    public abstract void dispatch(String key, String content);
}
