package com.renvario.core;

import android.util.Log;

public class AndroidLogPrinter implements LogPrinter {

    @Override
    public void println(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
