package com.lanlevan.vr.application.net.newnet;

public final class LangUtils {
    public static final int HASH_SEED = 17;
    public static final int HASH_OFFSET = 37;

    private LangUtils() {
    }

    /**
     * Fold step: seed*37+hash, overflow wraps. Name "a" (97) then null value: (17*37+97)*37+0 =
     * 26862.
     */
    public static int hashCode(int seed, int hashcode) {
        return seed * HASH_OFFSET + hashcode;
    }

    public static int hashCode(int seed, boolean b) {
        return hashCode(seed, b ? 1 : 0);
    }

    public static int hashCode(int seed, Object obj) {
        return hashCode(seed, obj != null ? obj.hashCode() : 0);
    }

    /**
     * Checks the equality of two objects.
     * @param obj1 the first object to compare, may be {@code null}
     * @param obj2 the second object to compare, may be {@code null}
     * @return {@code true} if the two objects are equal, {@code false} otherwise
     * @see Object#equals(Object)
     */
    public static boolean equals(final Object obj1, final Object obj2) {
        // Two nulls are equal; null never equals a non-null.
        return obj1 == null ? obj2 == null : obj1.equals(obj2);
    }

    /**
     * Checks the equality of two arrays.
     * @param array1 the first array to compare, may be {@code null}
     * @param array2 the second array to compare, may be {@code null}
     * @return {@code true} if the two arrays are of the same size and all of their
     * elements are equal, {@code false} otherwise
     * @see Object#equals(Object)
     */
    public static boolean equals(final Object[] array1, final Object[] array2) {
        // Arrays match when both are null, or when lengths match and each element pair is equal by
        // the null-safe rule above.
        if (array1 == null) {
            return array2 == null;
        } else if (array2 == null || array1.length != array2.length) {
            return false;
        }
        for (int i = 0; i < array1.length; i++) {
            if (!equals(array1[i], array2[i])) {
                return false;
            }
        }
        return true;
    }

}
