package com.renvario.core;

public interface LogSink {

    /**
     * Handle each log item
     *
     * @param priority log level priority
     * @param tag log tag
     * @param msg log message
     */
    void println(int priority, String tag, String msg);


}
