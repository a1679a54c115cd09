package com.renvario.core;

public interface Logger {
    void e(Throwable throwable, String s, Object... args);
    void addNode(LogNode node);


}
