package com.fyber.ads;

import java.lang.reflect.Field;

/**
 * Reads fields of objects whatever their visibility, looking through the superclasses too.
 */
public final class Reflection {
    private Reflection() {
    }

    /**
     * @return the value of the named field of obj
     * @throws NoSuchFieldException when neither obj's class nor its superclasses declare it
     * @throws NullPointerException when obj is null
     */
    public static Object getReflectedField(String name, Object obj) throws Exception {
        Field field = findField(obj.getClass(), name);
        if (field == null) {
            throw new NoSuchFieldException(name + " in " + obj.getClass().getName());
        }
        return field.get(obj);
    }

    /**
     * @return the named field of the class or of its nearest superclass that declares it, made
     * accessible; null when none does or the class is null
     */
    public static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }
}
