package com.renvario.core;

public final class Logs {
    private static Logger logger;

    private Logs() {

    }

    static {
        logger = new LogDispatcher();
    }

    public static void addNode(LogNode node){
        logger.addNode(node);
    }

    public static void e(String message,Object... args) {
        logger.e(null, message, args);
    }

    public static void d(String message, Object... args) {
        logger.d(message, args);
    }

    public static void d(String tag, String message) {
        logger.t(tag).d(message);
    }

    public static void i(String message, Object... args) {
        logger.i(message, args);
    }
}
