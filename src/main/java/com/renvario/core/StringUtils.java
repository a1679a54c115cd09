package com.renvario.core;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

final class StringUtils {

    static boolean isEmpty(final CharSequence str) {
        return str == null || str.length() == 0;
    }

    static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) return true;
        int length;
        if (a != null && b != null && (length = a.length()) == b.length()) {
            if (a instanceof String && b instanceof String) {
                return a.equals(b);
            } else {
                for (int i = 0; i < length; i++) {
                    if (a.charAt(i) != b.charAt(i)) return false;
                }
                return true;
            }
        }
        return false;
    }

    static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }

        Throwable throwableTest = t;
        while (throwableTest != null) {
            if (throwableTest instanceof UnknownHostException) {
                return "";
            }
            throwableTest = throwableTest.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
