package com.player.util;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Number parsing for calibration strings; "1.9" gives 1 as an int.
 */
public class PLMath {

    public static float string2Float(String str) throws ParseException {
        // Locale.US keeps '.' as the decimal point whatever the device locale; a string with no
        // number at its start throws ParseException.
        return NumberFormat.getInstance(Locale.US).parse(str.trim()).floatValue();
    }

    public static int string2Int(String str) throws ParseException {
        // The cast truncates toward zero: "-1.9" gives -1.
        return (int) string2Float(str);
    }
}
