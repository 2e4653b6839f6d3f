package net.p4p.arms.core.utils;

import java.lang.reflect.Method;

public class EnumUtils {

    /**
     * The constant of the enum whose no-argument getter returns a value equal to the given one,
     * or null when none does or the getter cannot be called.
     */
    public static <E extends Enum<E>> E findByValue(Class<E> enumClass, Object value, String getterName) {
        try {
            Method getter = enumClass.getMethod(getterName);
            for (E constant : enumClass.getEnumConstants()) {
                Object constantValue = getter.invoke(constant);
                if (constantValue == null ? value == null : constantValue.equals(value)) {
                    return constant;
                }
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        return null;
    }
}
