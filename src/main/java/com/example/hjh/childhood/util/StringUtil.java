package com.example.hjh.childhood.util;

public class StringUtil {

    /**
     * Returns the body of a JS-bridge message without its outer braces, so the caller can wrap it
     * in "{" and "}" again. A message without braces is returned trimmed.
     */
    public static String toJsonBody(String message) {
        String s = message.trim();
        int start = s.indexOf('{');
        int end = s.lastIndexOf('}');
        if (start >= 0 && end > start) {
            return s.substring(start + 1, end);
        }
        return s;
    }
}
