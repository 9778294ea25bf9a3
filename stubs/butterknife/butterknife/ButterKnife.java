// Stand-in for the view-binding library's entry class, replacing the one in the served 8.8.1 AAR
// (modules/aars leaves that one out). The code uses two versions of the library at once: 8.x, whose
// bindings are X_ViewBinding classes built with (target, view) and returned as an Unbinder, and
// 7.x, whose bindings are X$$ViewBinder classes (ViewBinder, filling fields through a Finder). No
// registry serves both in one artifact; bind(...) finds whichever binding the target's class or its
// nearest superclass has.
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.InvocationTargetException;

public final class ButterKnife {
    private ButterKnife() {
    }

    /** A 7.x binding: fills the target's fields from the source's views, and clears them again. */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    /** Finds the views of a 7.x binding's source: an Activity, a Dialog or a View. */
    public static final class Finder {
        static final Finder INSTANCE = new Finder();

        private Finder() {
        }

        @SuppressWarnings("unchecked")
        public <T> T findOptionalView(Object source, int id, String who) {
            if (source instanceof Activity) {
                return (T) ((Activity) source).findViewById(id);
            }
            if (source instanceof Dialog) {
                return (T) ((Dialog) source).findViewById(id);
            }
            return (T) ((View) source).findViewById(id);
        }

        public <T> T findRequiredView(Object source, int id, String who) {
            T view = findOptionalView(source, id, who);
            if (view == null) {
                throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found");
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            return (T) view;
        }
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target);
    }

    public static Unbinder bind(View target) {
        return bind(target, target);
    }

    public static Unbinder bind(Dialog target) {
        return bind(target, target);
    }

    public static Unbinder bind(Object target, Activity source) {
        return bind(target, source, source.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, source, source);
    }

    public static Unbinder bind(Object target, Dialog source) {
        return bind(target, source, source.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View view, int id) {
        return (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private static Unbinder bind(final Object target, Object source, View view) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                break;
            }
            try {
                Class<?> binding = load(cls, name + "_ViewBinding");
                if (binding != null) {
                    return (Unbinder) binding.getConstructor(cls, View.class).newInstance(target, view);
                }
                binding = load(cls, name + "$$ViewBinder");
                if (binding == null) {
                    // a 7.x binder that the sources keep nested in the class it binds
                    binding = load(cls, name + "$ViewBinder");
                }
                if (binding != null) {
                    final ViewBinder<Object> binder = (ViewBinder<Object>) binding.getDeclaredConstructor().newInstance();
                    binder.bind(Finder.INSTANCE, target, source);
                    return () -> binder.unbind(target);
                }
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException("Unable to create binding for " + name, cause);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create binding for " + name, e);
            }
        }
        return Unbinder.EMPTY;
    }

    private static Class<?> load(Class<?> cls, String name) {
        try {
            return cls.getClassLoader().loadClass(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
