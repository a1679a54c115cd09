package com.renvario.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class LogDispatcher implements Logger {

    private final ThreadLocal<String> tag = new ThreadLocal<>();

    private final List<LogNode> nodes = new ArrayList<>();


    @Override
    public void e(Throwable throwable, String s, Object... args) {
        log(6,throwable,s,args);
    }

    @Override
    public void d(String s, Object... args) {
        log(3, null, s, args);
    }

    @Override
    public void i(String s, Object... args) {
        log(4, null, s, args);
    }

    /**
     * The tag applies to the next log call on this thread only.
     */
    @Override
    public Logger t(String tag) {
        if (tag != null) {
            this.tag.set(tag);
        }
        return this;
    }


    public synchronized void log(int priority, String tag, String msg, Throwable throwable) {
        if (throwable != null && msg != null) {
            msg = msg + " : " + StringUtils.getStackTraceString(throwable);
        }

        if (throwable != null && msg == null) {
            msg = StringUtils.getStackTraceString(throwable);
        }

        if (StringUtils.isEmpty(msg)) {
            msg = "Empty/NULL log message";
        }

        Iterator iterator = this.nodes.iterator();

        while (iterator.hasNext()) {
            LogNode node = (LogNode) iterator.next();
            if (node.isLoggable(priority, tag)) {
                node.println(priority, tag, msg);
            }
        }

    }

    @Override
    public void addNode(LogNode node) {
        nodes.add(node);
    }


    private synchronized void log(int priority, Throwable t, String message, Object... args) {
        this.log(priority, this.popTag(), this.formatMessage(message, args), t);
    }


    private String popTag() {
        String tag = this.tag.get();
        if (tag != null) {
            this.tag.remove();
            return tag;
        } else {
            return null;
        }
    }




    private String formatMessage(String message, Object... args) {
        return args != null && args.length != 0 ? String.format(message, args) : message;
    }
}
