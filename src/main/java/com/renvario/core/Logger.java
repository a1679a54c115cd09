package com.renvario.core;

public interface Logger {
    void e(Throwable throwable, String s, Object... args);
    void d(String s, Object... args);
    void i(String s, Object... args);
    Logger t(String tag);
    void addNode(LogNode node);


}
