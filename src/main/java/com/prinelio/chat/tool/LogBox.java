package com.prinelio.chat.tool;

import android.util.Log;

/**
 * Log output. The first of several arguments is the tag; a single argument is logged under the
 * default tag.
 */
public class LogBox {

    private static final String DEFAULT_TAG = "PrineLio";

    public static void i(Object... args) {
        Log.i(tag(args), message(args));
    }

    public static void w(Object... args) {
        Log.w(tag(args), message(args));
    }

    public static void e(Object... args) {
        Log.e(tag(args), message(args));
    }

    private static String tag(Object[] args) {
        return args.length > 1 ? String.valueOf(args[0]) : DEFAULT_TAG;
    }

    private static String message(Object[] args) {
        StringBuilder builder = new StringBuilder();
        for (int i = args.length > 1 ? 1 : 0; i < args.length; i++) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(args[i]);
        }
        return builder.toString();
    }
}
