/*
 * Null-or-empty checks for strings, arrays, byte arrays and collections, and a comma join for
 * arrays.
 */
package com.obmevel.android.p1.common.utils;

import java.util.Collection;

public class ObjUtils {
    public static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean empty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean empty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    public static boolean empty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The items joined by commas; null gives "null".
     */
    public static String join(Object[] array) {
        if (array == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object item : array) {
            // A comma goes before each item except when the builder is still empty, e.g. {"", "b"}
            // gives "b" because the empty first item adds nothing.
            if (sb.length() > 0) {
                sb.append(',');
            }
            // A null item appends as "null".
            sb.append(item);
        }
        return sb.toString();
    }
}
