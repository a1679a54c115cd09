package com.renvario.core;

public interface LogNode {

    void println(int priority, String tag, String message);

    boolean isLoggable(int priority, String tag);

}
