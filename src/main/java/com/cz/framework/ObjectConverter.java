/*
 * Static helpers that turn a possibly null Object into a primitive or String, using 0, false or ""
 * for null.
 */
package com.cz.framework;

import java.math.BigDecimal;

public class ObjectConverter {
    public static int objToInt(Object o) {
        // Goes through toString, so non-numeric text or a decimal such as "1.5" throws
        // NumberFormatException.
        return Integer.parseInt(o == null ? "0" : o.toString());
    }

    public static double objToDouble(Object o) {
        if (o == null) {
            return 0;
        } else {
            // The value must be a BigDecimal; any other type throws ClassCastException.
            return ((BigDecimal) o).doubleValue();
        }
    }

    public static float objToFloat(Object o) {
        return Float.parseFloat(o == null ? "0" : o.toString());
    }

    public static boolean objToBol(Object o) {
        if (o == null) {
            return false;
        } else {
            // Only text equal to "true", in any case, gives true.
            return Boolean.parseBoolean(o.toString());
        }
    }

    public static String objToString(Object o) {
        String str;
        if (o == null) {
            str = "";
        } else {
            str = String.valueOf(o);
        }
        return str;
    }
}
