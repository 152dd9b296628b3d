package com.example.hjh.childhood.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class DateUtil {

    /**
     * "2018-10-09T12:34:56" becomes "2018-10-09". A null date throws NullPointerException.
     */
    public static String formatDate(String date) {
        return date.split("T")[0];
    }

    /**
     * Masks the middle four digits of an 11-digit phone number: 138****5678.
     */
    public static String change(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * evaluateJavascript hands back its result JSON-encoded: a string result comes quoted and
     * escaped and is unquoted here; an object result is returned as its JSON text.
     */
    public static String decodeJsValue(String value) {
        JsonElement element = new JsonParser().parse(value);
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
