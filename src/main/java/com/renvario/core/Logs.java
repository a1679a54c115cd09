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
}
