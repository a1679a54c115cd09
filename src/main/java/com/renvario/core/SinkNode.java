package com.renvario.core;

public class SinkNode implements LogNode {

    private final LogSink sink;

    public SinkNode(LogSink sink) {
        this.sink = sink;
    }

    @Override
    public void println(int priority, String tag, String message) {
        sink.println(priority, tag, message);
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }
}
