package com.valnevan.lpf.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {
    /**
     * Formats the server's "yyyy-MM-dd HH:mm:ss" time with the given pattern; text in any other
     * form comes back as it is.
     */
    public static String DateFormat(String dateText, String pattern) {
        if (dateText == null) {
            return "";
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateText));
        } catch (ParseException e) {
            return dateText;
        }
    }
}
