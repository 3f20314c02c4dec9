/*
 * Builds ordered form parameter maps and short number texts.
 */
package com.telvivo.base.lib.utils;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters and number texts.
 */
public class Datas {

    /**
     * Form parameters from alternating keys and values. A null value leaves its key out, as
     * Retrofit's @FieldMap refuses nulls and the server treats those fields as optional.
     */
    public static Map<String, String> paramsOf(String... keyValuePairs) {
        Map<String, String> params = new LinkedHashMap<>();
        // The i + 1 bound drops a trailing key that has no value: ("a","1","b",null,"c") gives
        // {a=1}. A repeated key takes the later value but keeps its first place in the
        // LinkedHashMap.
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
            if (keyValuePairs[i + 1] != null) {
                params.put(keyValuePairs[i], keyValuePairs[i + 1]);
            }
        }
        return params;
    }

    /** Two decimals at most, without trailing zeros: 12.0 gives "12", 9.5 gives "9.5". */
    public static String formatDouble(double value) {
        // The pattern is given no locale, so the decimal separator follows the device's default
        // locale.
        return new DecimalFormat("0.##").format(value);
    }
}
