// Stand-in for the B4X JavaObject library over java.lang.reflect: wraps an object (or a class, for
// static members) and calls its methods, constructors and fields by name, choosing the member whose
// parameter types fit the arguments.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class JavaObject extends AbsObjectWrapper<Object> {

    /** Wraps the class itself: RunMethod and GetField then reach its static members. */
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(classForName(className));
        return this;
    }

    public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        for (Constructor<?> c : classForName(className).getConstructors()) {
            if (fits(c.getParameterTypes(), a)) {
                setObject(c.newInstance(convert(c.getParameterTypes(), a)));
                return this;
            }
        }
        throw new NoSuchMethodException("No constructor of " + className + " fits the arguments");
    }

    public void InitializeContext(BA ba) {
        setObject(ba.context != null ? ba.context : BA.applicationContext);
    }

    public Object RunMethod(String methodName, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        Object target = getObject();
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(methodName) && fits(m.getParameterTypes(), a))
                return m.invoke(target instanceof Class ? null : target, convert(m.getParameterTypes(), a));
        }
        throw new NoSuchMethodException("No method " + methodName + " of " + cls.getName() + " fits the arguments");
    }

    public JavaObject RunMethodJO(String methodName, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(methodName, args));
        return jo;
    }

    public Object GetField(String fieldName) throws Exception {
        Object target = getObject();
        if (target instanceof Class)
            return ((Class<?>) target).getField(fieldName).get(null);
        return target.getClass().getField(fieldName).get(target);
    }

    /** Finds a class by its dotted name, nested classes included ("android.os.Build.VERSION"). */
    private static Class<?> classForName(String name) throws ClassNotFoundException {
        String n = name;
        while (true) {
            try {
                return Class.forName(n);
            } catch (ClassNotFoundException e) {
                int dot = n.lastIndexOf('.');
                if (dot < 0)
                    throw new ClassNotFoundException(name);
                n = n.substring(0, dot) + "$" + n.substring(dot + 1);
            }
        }
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length)
            return false;
        for (int i = 0; i < types.length; i++) {
            Object a = args[i];
            if (a == null) {
                if (types[i].isPrimitive())
                    return false;
            } else if (!box(types[i]).isInstance(a)
                    && !(a instanceof Number && types[i].isPrimitive() && types[i] != boolean.class && types[i] != char.class)) {
                return false;
            }
        }
        return true;
    }

    /** Numbers passed to primitive parameters of another number type are converted. */
    private static Object[] convert(Class<?>[] types, Object[] args) {
        Object[] out = args.clone();
        for (int i = 0; i < types.length; i++) {
            if (out[i] instanceof Number && types[i].isPrimitive() && !box(types[i]).isInstance(out[i])) {
                Number n = (Number) out[i];
                Class<?> t = types[i];
                out[i] = t == int.class ? (Object) n.intValue() : t == long.class ? (Object) n.longValue()
                        : t == double.class ? (Object) n.doubleValue() : t == float.class ? (Object) n.floatValue()
                        : t == short.class ? (Object) n.shortValue() : (Object) n.byteValue();
            }
        }
        return out;
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == double.class) return Double.class;
        if (t == float.class) return Float.class;
        if (t == boolean.class) return Boolean.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        return Character.class;
    }
}
