/*
 * Finds an enum constant by a reflected reader method, by ordinal or by lowercase name. Each parse
 * overload scans getEnumConstants in declaration order and returns the first match, or null. The
 * map overload requires every named reader to return its expected value, checked through
 * matchesEnumValues. Reflection failures are printed and end in a null result rather than a thrown
 * exception.
 */
package net.p4p.arms.engine.utils;


import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class ParserEnum {
    /**
     * Calls each key as a no-argument method declared on the constant's runtime class and compares
     * the result with equals. All entries must match because of &=. An empty map yields true, so
     * parse with an empty map returns the first constant. A null reader result throws
     * NullPointerException, which is printed and counted as a mismatch.
     */
    private static boolean matchesEnumValues(Enum e, Map<String, Enum> expectedValues) {
        boolean matches = true;

        for (Map.Entry<String, Enum> entry : expectedValues.entrySet()) {
            try {
                Method reader = e.getClass().getDeclaredMethod(entry.getKey());
                Object actualValue = reader.invoke(e);
                matches &= actualValue.equals(entry.getValue());
            } catch (NullPointerException | NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
                exception.printStackTrace();
                matches = false;
            }
        }
        return matches;
    }

    /**
     * The reader must return int or Integer, which the cast unboxes. For example, if code()
     * returns 10 and 20 for two constants, a value of 20 returns the second constant.
     */
    public static <E extends Enum<E>>E parse(Class<E> enumType, int value, String method)
    {
        try {

            Method m = enumType.getDeclaredMethod(method);

            for (Enum e : enumType.getEnumConstants()) {

                int readedInt = (int) m.invoke(e);
                if (readedInt == value) {
                    return (E) e;
                }
            }
        } catch (NoSuchMethodException|InvocationTargetException|IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches on ordinal: 2 returns the third constant, and negative values or values at or above
     * the constant count return null. A plain int argument with no method name resolves here,
     * because widening to long wins over boxing to S.
     */
    public static <E extends Enum<E>> E parse(Class<E> enumType, long value) {
        for (Enum e : enumType.getEnumConstants()) {
            if (e.ordinal() == value)
                return (E)e;
        }
        return null;
    }

    /**
     * Only a String equal to the lowercase name matches. For LEFT, "left" matches and "Left" does
     * not. A non-String value never equals a String.
     */
    public static <E extends Enum<E>, S> E parse(Class<E> enumType, S value) {
        for (Enum e : enumType.getEnumConstants()) {
            if (e.name().toLowerCase().equals(value)) {
                return (E) e;
            }
        }
        return null;
    }

    /**
     * Comparison is case-insensitive, so the extra toLowerCase does not change the result. The
     * reader must return a String.
     */
    public static <E extends Enum<E>>E parse(Class<E> enumType, String value, String method)
    {
        try {
            Method m = enumType.getDeclaredMethod(method);

            for (Enum e : enumType.getEnumConstants()) {

                String readedString = (String) m.invoke(e);
                if (readedString.toLowerCase().equalsIgnoreCase(value)) {
                    return (E) e;
                }
            }
        } catch (NoSuchMethodException|InvocationTargetException|IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <E extends Enum<E>>E parse(Class<E> enumType, Map<String, Enum> searchedValues) {
        for (Enum e : enumType.getEnumConstants()) {
            if (matchesEnumValues(e, searchedValues)) return (E) e;
        }

        return null;
    }
}
