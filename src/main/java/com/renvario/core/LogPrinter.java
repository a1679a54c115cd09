package com.renvario.core;

public interface LogPrinter {

    void println(int priority, String tag, String message);



}
