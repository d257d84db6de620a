/*
 * Empty abstract base type with no members of its own.
 */
package com.fyber.ads;

public abstract class BaseAdapter2 {
}
