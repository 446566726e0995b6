// Stand-in for the B4A runtime's AbsObjectWrapper: the base of library types that wrap one Java object
// (an Intent, a Cursor, a ResumableSub, ...).
package anywheresoftware.b4a;

import java.lang.reflect.Method;

public abstract class AbsObjectWrapper<T> {
    private T object;

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    /** Puts o into wrapper (unwrapping o if it is a wrapper itself) and returns the wrapper. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <W> W ConvertToWrapper(W wrapper, Object o) {
        if (o instanceof AbsObjectWrapper)
            o = ((AbsObjectWrapper) o).getObject();
        if (wrapper instanceof AbsObjectWrapper) {
            ((AbsObjectWrapper) wrapper).setObject(o);
            return wrapper;
        }
        // a wrapper type that does not extend this class: use its own setObject
        for (Method m : wrapper.getClass().getMethods()) {
            if (m.getName().equals("setObject") && m.getParameterTypes().length == 1
                    && (o == null || m.getParameterTypes()[0].isInstance(o))) {
                try {
                    m.invoke(wrapper, o);
                    return wrapper;
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalArgumentException("cannot wrap " + o + " in " + wrapper.getClass().getName());
    }

    @Override
    public String toString() {
        return object == null ? "(" + getClass().getSimpleName() + ") Not initialized"
                : "(" + object.getClass().getSimpleName() + ") " + object;
    }
}
