/*
 * Stand-in for kotlin.Result under the obfuscated name the SDK's Java code calls (kotlin.p). Java cannot call the
 * real Result's box-impl, constructor-impl, unbox-impl, isSuccess-impl and exceptionOrNull-impl, so this small
 * replacement boxes a value or a failure made by kotlin.ResultKt.createFailure and reads them back.
 */
package kotlin;

public final class p<T> {
    public static final a_2 a = new a_2();

    private final Object value;

    private p(Object value) {
        this.value = value;
    }

    /** constructor-impl: the raw value is the value itself. */
    public static <T> Object f(Object value) {
        return value;
    }

    /** box-impl. */
    public static <T> p<T> g(Object value) {
        return new p<>(value);
    }

    /** unbox-impl. */
    public Object a() {
        return value;
    }

    /** isSuccess-impl. */
    public static boolean a(Object value) {
        return !(value instanceof Result.Failure);
    }

    /** exceptionOrNull-impl. */
    public static Throwable c(Object value) {
        return value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
    }

    /** Result.Companion. */
    public static final class a_2 {
        private a_2() {
        }
    }
}
