/*
 * Stand-in for kotlin.time.Duration under the obfuscated name the SDK's Java code calls (kotlin.m.a_2): Java cannot
 * call the real Duration's toString-impl by its name, so n(long) reaches it through reflection.
 */
package kotlin.m;

import kotlin.time.Duration;

public final class a_2 {
    private a_2() {
    }

    /** Duration.toString-impl of a raw duration value. */
    public static String n(long rawValue) {
        try {
            return (String) Duration.class.getMethod("toString-impl", long.class).invoke(null, rawValue);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
