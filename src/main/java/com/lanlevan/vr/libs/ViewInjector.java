package com.lanlevan.vr.libs;

import android.app.Activity;
import android.view.View;

import com.lanlevan.vr.application.annotation.Click;
import com.lanlevan.vr.application.annotation.ViewById;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Binds @ViewById fields and @Click methods (application.annotation) by reflection, and finds
 * views without casts at the call site.
 */
public class ViewInjector {

    /**
     * Call after setContentView: fills every @ViewById field and sets a listener for every @Click
     * method declared on the activity's own classes (android classes are skipped). A view missing
     * from the layout leaves its field null and its method unbound.
     */
    public static void inject(final Activity activity) {
        // Starts at the concrete class and walks up so annotations in app base classes are bound
        // too; stops at the first android.* class.
        for (Class<?> c = activity.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewById viewById = field.getAnnotation(ViewById.class);
                if (viewById != null) {
                    // Needed for private fields.
                    field.setAccessible(true);
                    try {
                        // The field type must accept the view found; otherwise set throws
                        // IllegalArgumentException, which is not caught.
                        field.set(activity, activity.findViewById(viewById.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                Click click = method.getAnnotation(Click.class);
                // A method whose view is not in the layout gets no listener and no error.
                View view = click == null ? null : activity.findViewById(click.value());
                if (view != null) {
                    method.setAccessible(true);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Annotated methods must take no arguments or one View; another
                                // signature fails only when clicked.
                                if (method.getParameterTypes().length == 1) {
                                    method.invoke(activity, v);
                                } else {
                                    method.invoke(activity);
                                }
                            } catch (IllegalAccessException e) {
                                throw new IllegalStateException(e);
                            } catch (InvocationTargetException e) {
                                Throwable cause = e.getCause();
                                // Unwraps the reflection wrapper so the method's own runtime
                                // exception surfaces; checked ones are wrapped in
                                // RuntimeException.
                                throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The cast is unchecked; a wrong target type fails with ClassCastException where the caller
     * assigns the result.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Same as findView; kept so both names work.
     */
    public static <T extends View> T findById(Activity activity, int id) {
        return findView(activity, id);
    }

    public static <T extends View> T findInView(View view, int id) {
        return findView(view, id);
    }

    public static <T extends View> T findViewById(View view, int id) {
        return findView(view, id);
    }
}
