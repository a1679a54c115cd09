// Stand-in for AndroidEventBus org.simple.eventbus.ThreadMode (not served here): the thread a
// subscriber method is called on. MAIN: the main thread, through the main Looper.
package org.simple.eventbus;

public enum ThreadMode {
    MAIN
}
