// Stand-in for the B4A runtime's BA ("basic activity") object: one per module instance; it finds the
// module's subs (static or instance methods named "_name") by lower-cased name, raises events on them,
// resumes resumable subs parked by Common.WaitFor, and holds the value conversions the generated code uses.
package anywheresoftware.b4a;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class BA {
    public static Context applicationContext;
    /**
     * Runs work on the main looper. As on Android's main thread, an exception that the work does not catch goes
     * to the process's default uncaught-exception handler once one is set (ServiceHelper.init sets it).
     */
    public static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (RuntimeException e) {
                Thread.UncaughtExceptionHandler crash = Thread.getDefaultUncaughtExceptionHandler();
                if (crash == null)
                    throw e;
                crash.uncaughtException(Thread.currentThread(), e);
            }
        }
    };
    /** The sender of the event being raised (set by SubDelegator.callSub and by raiseEvent). */
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();

    /** Context of the module (null for a class module: then applicationContext applies). */
    public Context context;
    /** The module's own BA for services and receivers, the owner's processBA for class modules. */
    public BA processBA;
    /** The running service of a service module (set by the service itself). */
    public Service service;
    /** Subs of the module, by lower-cased name without the leading underscore. */
    public HashMap<String, Method> htSubs;
    /** The instance the instance subs run on (a class module instance), null for static modules. */
    public final Object target;
    public final String className;

    private boolean activityPaused = true;
    private Exception lastException;
    /** Resumable subs parked by Common.WaitFor, by lower-cased event name. */
    private final HashMap<String, ArrayList<Waiter>> waiters = new HashMap<String, ArrayList<Waiter>>();

    /** BA of a service or an activity. */
    public BA(Context context, Object unused1, Object unused2, String packageName, String className) {
        this(context, className);
    }

    /** BA of a receiver. */
    public BA(Context context, Object unused1, Object unused2, SharedProcessBA.ModuleType type, String className) {
        this(context, className);
    }

    private BA(Context context, String className) {
        this.context = context;
        this.target = null;
        this.className = className;
        this.processBA = null;
        if (applicationContext == null && context != null)
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** BA of a class module instance, owned by parent. */
    public BA(BA parent, Object target, HashMap<String, Method> htSubs, String className) {
        this.context = parent == null ? null : parent.context;
        this.processBA = parent == null ? null : (parent.processBA != null ? parent.processBA : parent);
        this.target = target;
        this.htSubs = htSubs;
        this.className = className;
        this.activityPaused = false;
    }

    /** The BA that holds the process state of this module (last exception, pause flag). */
    private BA root() {
        return processBA != null ? processBA : this;
    }

    /** Fills htSubs with the "_name" methods of the module's class. */
    public void loadHtSubs(Class<?> cls) {
        HashMap<String, Method> subs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            String name = m.getName();
            if (!name.startsWith("_") || name.length() < 2 || m.isSynthetic())
                continue;
            String key = name.substring(1).toLowerCase();
            if (subs.containsKey(key))
                continue;
            m.setAccessible(true);
            subs.put(key, m);
        }
        htSubs = subs;
    }

    /**
     * This is fixed to false in this stub, whereas the B4A runtime returns true when running under
     * its rapid-debug shell.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static boolean fastSubCompare(String s1, String s2) {
        return s1 == s2 || (s1 != null && s1.equalsIgnoreCase(s2));
    }

    public void setActivityPaused(boolean value) {
        root().activityPaused = value;
    }

    public boolean isActivityPaused() {
        return root().activityPaused;
    }

    public void setLastException(Exception e) {
        root().lastException = e;
    }

    public Exception getLastException() {
        return root().lastException;
    }

    /** Hooks are inline Java methods of a module; the project has none, so nothing runs. */
    public boolean runHook(String hookName, Object target, Object[] args) {
        return false;
    }

    // ---------------------------------------------------------------- events

    private static final class Waiter {
        final ResumableSub rs;
        final Object sender;

        Waiter(ResumableSub rs, Object sender) {
            this.rs = rs;
            this.sender = sender;
        }
    }

    /** Parks rs until event is raised on this BA (by sender, when sender is not null). Used by Common.WaitFor. */
    public void waitFor(String event, ResumableSub rs, Object sender) {
        String key = event.toLowerCase();
        ArrayList<Waiter> list = waiters.get(key);
        if (list == null) {
            list = new ArrayList<Waiter>();
            waiters.put(key, list);
        }
        list.add(new Waiter(rs, sender));
    }

    private static boolean sameSender(Object expected, Object actual) {
        if (expected == null || expected == actual)
            return true;
        Object e = expected instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) expected).getObject() : expected;
        Object a = actual instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) actual).getObject() : actual;
        return e != null && e == a;
    }

    private Waiter takeWaiter(String key, Object sender) {
        ArrayList<Waiter> list = waiters.get(key);
        if (list == null)
            return null;
        for (Iterator<Waiter> it = list.iterator(); it.hasNext(); ) {
            Waiter w = it.next();
            if (sameSender(w.sender, sender)) {
                it.remove();
                if (list.isEmpty())
                    waiters.remove(key);
                return w;
            }
        }
        return null;
    }

    /** Raises event: resumes a resumable sub waiting for it, else calls the sub of that name (if any). */
    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
            Object... params) {
        String key = event.toLowerCase();
        if (params == null)
            params = new Object[0];
        Waiter w = takeWaiter(key, sender);
        if (w != null) {
            w.rs.resumeFrom(this, params);
            return null;
        }
        if (target instanceof SubDelegator) {
            try {
                Object r = ((SubDelegator) target).callSub(key, sender, params);
                if (r != SubDelegator.SubNotFound)
                    return r;
            } catch (Exception e) {
                throw asRuntime(e);
            }
        }
        Method m = htSubs == null ? null : htSubs.get(key);
        if (m == null) {
            if (throwErrorIfMissingSub)
                throw new RuntimeException("Sub " + event + " was not found in " + className);
            return null;
        }
        senderHolder.set(sender);
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, convertArgs(m, params));
        } catch (InvocationTargetException e) {
            throw asRuntime(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            senderHolder.set(null);
        }
    }

    /** Raises event on the main looper (used by library objects that work on a background thread). */
    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, true, event, throwErrorIfMissingSub, params);
            }
        });
    }

    static RuntimeException asRuntime(Throwable t) {
        if (t instanceof RuntimeException)
            return (RuntimeException) t;
        if (t instanceof Error)
            throw (Error) t;
        return new RuntimeException(t);
    }

    private Object[] convertArgs(Method m, Object[] params) {
        Class<?>[] types = m.getParameterTypes();
        if (types.length != params.length)
            throw new RuntimeException("Sub " + m.getName().substring(1) + " of " + className + " takes "
                    + types.length + " argument(s), got " + params.length);
        Object[] out = new Object[params.length];
        for (int i = 0; i < params.length; i++)
            out[i] = convertArg(types[i], params[i]);
        return out;
    }

    /** Makes an event argument fit the parameter type of the sub (wrapping, unwrapping, number and text conversion). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convertArg(Class<?> type, Object value) {
        if (type.isPrimitive()) {
            if (value instanceof AbsObjectWrapper)
                value = ((AbsObjectWrapper<?>) value).getObject();
            if (type == boolean.class)
                return value == null ? Boolean.FALSE : ObjectToBoolean(value);
            if (type == char.class)
                return value == null ? Character.valueOf((char) 0) : ObjectToChar(value);
            double d = value == null ? 0 : ObjectToNumber(value);
            if (type == int.class) return (int) d;
            if (type == long.class) return value instanceof Long ? (Long) value : (long) d;
            if (type == double.class) return d;
            if (type == float.class) return (float) d;
            if (type == short.class) return (short) d;
            return (byte) d;
        }
        if (type.isInstance(value))
            return value;
        // a wrapper parameter gets a wrapper (of nothing, for null): the sub can ask IsInitialized
        if (AbsObjectWrapper.class.isAssignableFrom(type)) {
            try {
                AbsObjectWrapper w = (AbsObjectWrapper) type.getDeclaredConstructor().newInstance();
                w.setObject(value instanceof AbsObjectWrapper ? ((AbsObjectWrapper) value).getObject() : value);
                return w;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        if (value == null)
            return null;
        if (value instanceof AbsObjectWrapper && type.isInstance(((AbsObjectWrapper<?>) value).getObject()))
            return ((AbsObjectWrapper<?>) value).getObject();
        if (type == String.class)
            return ObjectToString(value);
        if (type == CharSequence.class)
            return ObjectToCharSequence(value);
        if (Number.class.isAssignableFrom(type) || type == Boolean.class || type == Character.class)
            return convertArg(primitiveOf(type), value);
        return value;
    }

    private static Class<?> primitiveOf(Class<?> boxed) {
        if (boxed == Integer.class) return int.class;
        if (boxed == Long.class) return long.class;
        if (boxed == Double.class) return double.class;
        if (boxed == Float.class) return float.class;
        if (boxed == Short.class) return short.class;
        if (boxed == Byte.class) return byte.class;
        if (boxed == Boolean.class) return boolean.class;
        return char.class;
    }

    // ---------------------------------------------------------------- logging

    public static void LogInfo(String text) {
        Log("" + text);
    }

    /** Gets every line Log writes, while set (Phone.LogCat sets it where the system has no logcat command). */
    public static volatile java.util.function.Consumer<String> logHook;

    public static void Log(String text) {
        Log.i("B4A", text);
        System.out.println(text);
        java.util.function.Consumer<String> hook = logHook;
        if (hook != null)
            hook.accept(text);
    }

    // ---------------------------------------------------------------- conversions

    public static String ObjectToString(Object o) {
        if (o == null)
            return "null";
        if (o instanceof String)
            return (String) o;
        if (o instanceof Double)
            return NumberToString(((Double) o).doubleValue());
        if (o instanceof Float)
            return NumberToString(((Float) o).floatValue());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        if (o instanceof CharSequence)
            return (CharSequence) o;
        return ObjectToString(o);
    }

    public static String NumberToString(int value) {
        return String.valueOf(value);
    }

    public static String NumberToString(long value) {
        return String.valueOf(value);
    }

    public static String NumberToString(float value) {
        return NumberToString(Double.parseDouble(Float.toString(value)));
    }

    /** Integral values print without a fraction ("3", not "3.0"); others in plain decimal form. */
    public static String NumberToString(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value))
            return Double.toString(value);
        if (value == Math.rint(value) && Math.abs(value) < 1e18)
            return Long.toString((long) value);
        return new BigDecimal(Double.toString(value)).toPlainString();
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof AbsObjectWrapper)
            o = ((AbsObjectWrapper<?>) o).getObject();
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Character)
            return (Character) o;
        if (o instanceof Boolean)
            throw new NumberFormatException("Boolean is not a number: " + o);
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static long ObjectToLongNumber(Object o) {
        if (o instanceof AbsObjectWrapper)
            o = ((AbsObjectWrapper<?>) o).getObject();
        if (o instanceof Number)
            return ((Number) o).longValue();
        String s = String.valueOf(o).trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(s);
        }
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof AbsObjectWrapper)
            o = ((AbsObjectWrapper<?>) o).getObject();
        if (o instanceof Boolean)
            return (Boolean) o;
        return "true".equalsIgnoreCase(String.valueOf(o).trim());
    }

    public static char ObjectToChar(Object o) {
        if (o instanceof Character)
            return (Character) o;
        if (o instanceof Number)
            return (char) ((Number) o).intValue();
        return String.valueOf(o).charAt(0);
    }

    /** Index of the first value equal to test (numbers compare by value, others by text), or -1. */
    public static int switchObjectToInt(Object test, Object... values) {
        if (test instanceof AbsObjectWrapper)
            test = ((AbsObjectWrapper<?>) test).getObject();
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (test instanceof Number && v instanceof Number) {
                if (((Number) test).doubleValue() == ((Number) v).doubleValue())
                    return i;
            } else if (ObjectToString(test).equals(ObjectToString(v))) {
                return i;
            }
        }
        return -1;
    }

    /** Text form of a user type: its public fields as "[name=value, ...]". */
    public static String TypeToString(Object type, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        for (Field f : type.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            if (sb.length() > 1)
                sb.append(", ");
            String name = f.getName();
            if (isClass && name.startsWith("_"))
                name = name.substring(1);
            Object value;
            try {
                value = f.get(type);
            } catch (IllegalAccessException e) {
                value = "?";
            }
            sb.append(name).append('=').append(ObjectToString(value));
        }
        return sb.append(']').toString();
    }

    // ---------------------------------------------------------------- nested types

    /** A sub that can wait (Sleep, WaitFor): its generated subclass keeps the sub's locals and a state number. */
    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        public boolean completed;
        /** The value given to Common.ReturnFromResumableSub. */
        public Object returnValue;
        /** The BA whose code waits for this sub's "complete" event (set by Common.WaitFor). */
        public BA waitForBA;
        /** Set once "complete" has been raised for this sub. */
        public boolean completeDelivered;

        public abstract void resume(BA ba, Object[] result) throws Exception;

        /** Runs resume and turns checked exceptions into unchecked ones. */
        public void resumeFrom(BA ba, Object[] result) {
            try {
                resume(ba, result);
            } catch (Exception e) {
                throw asRuntime(e);
            }
        }
    }

    /** Implemented by class modules: calls a sub by name or returns SubNotFound. */
    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    /** A list that can be iterated by index (the For Each loop of the generated code). */
    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    /** Process-wide state of a module; only its module kinds are used (receiver BA constructor). */
    public static class SharedProcessBA {
        public enum ModuleType {
            RECEIVER
        }
    }
}
