// Stand-in for AndroidEventBus org.simple.eventbus.EventBus (not served here). Registered objects receive
// each posted event in every @Subscriber method whose tag equals the post's tag and whose one parameter
// accepts the event's type; ThreadMode.MAIN calls go through the main Looper. A sticky event is also
// kept (the last one per tag and type) and given to objects registered later, on their registration.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private static final Map<Class<?>, Class<?>> BOXES = new HashMap<>();

    static {
        BOXES.put(int.class, Integer.class);
        BOXES.put(long.class, Long.class);
        BOXES.put(boolean.class, Boolean.class);
        BOXES.put(float.class, Float.class);
        BOXES.put(double.class, Double.class);
        BOXES.put(short.class, Short.class);
        BOXES.put(byte.class, Byte.class);
        BOXES.put(char.class, Character.class);
    }

    private final List<Object> subscribers = new ArrayList<>();
    private final List<StickyEvent> stickyEvents = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        List<StickyEvent> sticky;
        synchronized (this) {
            if (subscribers.contains(subscriber)) {
                return;
            }
            subscribers.add(subscriber);
            sticky = new ArrayList<>(stickyEvents);
        }
        for (StickyEvent stickyEvent : sticky) {
            deliver(subscriber, stickyEvent.event, stickyEvent.tag);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event, String tag) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object subscriber : targets) {
            deliver(subscriber, event, tag);
        }
    }

    public void postSticky(Object event, String tag) {
        synchronized (this) {
            for (int i = stickyEvents.size() - 1; i >= 0; i--) {
                StickyEvent old = stickyEvents.get(i);
                if (old.tag.equals(tag) && old.event.getClass() == event.getClass()) {
                    stickyEvents.remove(i);
                }
            }
            stickyEvents.add(new StickyEvent(event, tag));
        }
        post(event, tag);
    }

    private synchronized boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    /** Calls each matching @Subscriber method of subscriber with event, on the main thread. */
    private void deliver(final Object subscriber, final Object event, String tag) {
        for (Class<?> type = subscriber.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (final Method method : type.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation == null || method.getParameterTypes().length != 1
                        || !annotation.tag().equals(tag) || !accepts(method.getParameterTypes()[0], event)) {
                    continue;
                }
                method.setAccessible(true);
                new Handler(Looper.getMainLooper()).post(() -> {
                    // an object unregistered before the call came round gets nothing
                    if (!isRegistered(subscriber)) {
                        return;
                    }
                    try {
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    }
                });
            }
        }
    }

    private static boolean accepts(Class<?> parameterType, Object event) {
        if (parameterType.isPrimitive()) {
            return BOXES.get(parameterType) == event.getClass();
        }
        return parameterType.isInstance(event);
    }

    private static class StickyEvent {
        final Object event;
        final String tag;

        StickyEvent(Object event, String tag) {
            this.event = event;
            this.tag = tag;
        }
    }
}
