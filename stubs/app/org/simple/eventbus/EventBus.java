// Stand-in for AndroidEventBus's EventBus (not on Maven Central). post(event, tag) calls every
// registered object's @Subscriber method whose tag matches and whose one parameter accepts the
// event, on the main thread: at once when posted from it, else through the main looper.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    public static final String DEFAULT_TAG = "default_tag";
    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;
        final Class<?> type;

        Subscription(Object subscriber, Method method, String tag, Class<?> type) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
            this.type = type;
        }
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        unregister(subscriber);
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation != null && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    subscriptions.add(new Subscription(subscriber, method, annotation.tag(),
                            boxed(method.getParameterTypes()[0])));
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                subscriptions.remove(s);
            }
        }
    }

    public void post(final Object event, final String tag) {
        for (final Subscription s : subscriptions) {
            if (s.tag.equals(tag) && s.type.isInstance(event)) {
                // Delivery always lands on the main thread here. In AndroidEventBus, the
                // @Subscriber's mode chooses among main, posting and background threads.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    deliver(s, event);
                } else {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Skipped when the subscriber left before the main thread got to it.
                            if (subscriptions.contains(s)) {
                                deliver(s, event);
                            }
                        }
                    });
                }
            }
        }
    }

    private static void deliver(Subscription s, Object event) {
        try {
            s.method.invoke(s.subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
