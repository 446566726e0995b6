// Stand-in for the B4A runtime's Common keywords: calling subs of other modules (now or later on the
// main looper), waiting (WaitFor, Sleep) and returning from resumable subs, starting services and alarms,
// and the small text/number helpers and constants of the language.
package anywheresoftware.b4a.keywords;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static final String TAB = "\t";
    public static final float Density = Resources.getSystem().getDisplayMetrics().density;

    public static final File File = new File();
    public static final DateTime DateTime = new DateTime();
    public static final Regex Regex = new Regex();
    public static final Colors Colors = new Colors();
    public static final B4AApplication Application = new B4AApplication();

    // ---------------------------------------------------------------- calling subs

    /** Calls of CallSubDelayed* waiting for a service to start, by service class name. */
    private static final HashMap<String, ArrayList<Runnable>> pendingForService = new HashMap<String, ArrayList<Runnable>>();
    /** BAs made for static modules that have none of their own yet (an activity that is not running). */
    private static final HashMap<Class<?>, BA> staticBAs = new HashMap<Class<?>, BA>();

    public static void CallSubDelayed(BA ba, Object component, String sub) {
        callSubDelayed(ba, component, sub, new Object[0]);
    }

    public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) {
        callSubDelayed(ba, component, sub, new Object[]{arg});
    }

    public static void CallSubDelayed3(BA ba, Object component, String sub, Object arg1, Object arg2) {
        callSubDelayed(ba, component, sub, new Object[]{arg1, arg2});
    }

    public static Object CallSubNew(BA ba, Object component, String sub) {
        return callSubNow(ba, component, sub, new Object[0]);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) {
        return callSubNow(ba, component, sub, new Object[]{arg});
    }

    public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) {
        return callSubNow(ba, component, sub, new Object[]{arg1, arg2});
    }

    /** The sender seen by the called sub: the calling class instance, or null for a static module. */
    private static Object senderOf(BA ba) {
        return ba == null ? null : ba.target;
    }

    private static void callSubDelayed(final BA ba, final Object component, final String sub, final Object[] args) {
        final Object sender = senderOf(ba);
        BA.handler.post(new Runnable() {
            public void run() {
                deliver(ba, component, sub, args, sender);
            }
        });
    }

    /** Calls the sub now if its module is running; a service that is not running is started first. */
    private static void deliver(final BA ba, final Object component, final String sub, final Object[] args,
            final Object sender) {
        Class<?> cls = moduleClass(component);
        if (cls != null && Service.class.isAssignableFrom(cls)) {
            BA target = processBAOf(cls);
            if (target == null || target.service == null) {
                addPending(cls.getName(), new Runnable() {
                    public void run() {
                        deliver(ba, component, sub, args, sender);
                    }
                });
                StartService(ba, cls);
                return;
            }
        }
        BA target = targetBA(component);
        if (target == null) {
            BA.LogInfo("CallSubDelayed: no module to call " + sub + " on (" + component + ")");
            return;
        }
        target.raiseEvent(sender, sub, args);
    }

    private static Object callSubNow(BA ba, Object component, String sub, Object[] args) {
        Class<?> cls = moduleClass(component);
        if (cls != null && Service.class.isAssignableFrom(cls)) {
            BA target = processBAOf(cls);
            if (target == null || target.service == null) {
                BA.LogInfo("CallSub: service " + cls.getSimpleName() + " is not running, " + sub + " not called");
                return "";
            }
        }
        BA target = targetBA(component);
        if (target == null) {
            BA.LogInfo("CallSub: no module to call " + sub + " on (" + component + ")");
            return "";
        }
        return target.raiseEvent(senderOf(ba), sub, args);
    }

    private static void addPending(String className, Runnable r) {
        synchronized (pendingForService) {
            ArrayList<Runnable> list = pendingForService.get(className);
            if (list == null) {
                list = new ArrayList<Runnable>();
                pendingForService.put(className, list);
            }
            list.add(r);
        }
    }

    /** Posts the calls that waited for the service of processBA (called when the service has started). */
    public static void runPendingCalls(BA processBA) {
        ArrayList<Runnable> list;
        synchronized (pendingForService) {
            list = pendingForService.remove(processBA.className);
        }
        if (list != null)
            for (Runnable r : list)
                BA.handler.post(r);
    }

    /** The module class of a component given as a Class, a module name or an instance of a static module. */
    private static Class<?> moduleClass(Object component) {
        if (component instanceof Class)
            return (Class<?>) component;
        if (component instanceof String) {
            try {
                return Class.forName(BA.applicationContext.getPackageName() + "." + ((String) component).toLowerCase());
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        return null;
    }

    /** The static processBA field of a module class (null if it has none or it is not set yet). */
    private static BA processBAOf(Class<?> cls) {
        try {
            Field f = cls.getDeclaredField("processBA");
            f.setAccessible(true);
            return (BA) f.get(null);
        } catch (NoSuchFieldException e) {
            return null;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** The BA whose subs are called for a component: a class instance's ba, or a module's processBA. */
    private static BA targetBA(Object component) {
        if (component instanceof B4AClass)
            return ((B4AClass) component).getBA();
        Class<?> cls = moduleClass(component);
        if (cls == null)
            return null;
        BA target = processBAOf(cls);
        if (target != null)
            return target;
        if (Service.class.isAssignableFrom(cls))
            return null;
        // a static module that has not made its BA yet: its static subs are called through a BA of our own
        synchronized (staticBAs) {
            target = staticBAs.get(cls);
            if (target == null) {
                target = new BA(BA.applicationContext, null, null, BA.applicationContext.getPackageName(), cls.getName());
                target.loadHtSubs(cls);
                target.setActivityPaused(false);
                staticBAs.put(cls, target);
            }
            return target;
        }
    }

    // ---------------------------------------------------------------- resumable subs

    /** Parks rs until event is raised on ba (by sender, if sender is not null). */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
        ba.waitFor(event, rs, sender);
        BA.ResumableSub child = null;
        if (sender instanceof ResumableSubWrapper)
            child = ((ResumableSubWrapper) sender).getObject();
        else if (sender instanceof BA.ResumableSub)
            child = (BA.ResumableSub) sender;
        if (child != null && "complete".equalsIgnoreCase(event)) {
            child.waitForBA = ba;
            if (child.completed)
                postComplete(child);
        }
    }

    /** Resumes rs after ms milliseconds on the main looper. */
    public static void Sleep(final BA ba, final BA.ResumableSub rs, int ms) {
        BA.handler.postDelayed(new Runnable() {
            public void run() {
                rs.resumeFrom(ba, null);
            }
        }, Math.max(0, ms));
    }

    /** Ends rs with value: the code waiting for its "complete" event gets the value (on the main looper). */
    public static void ReturnFromResumableSub(BA.ResumableSub rs, Object value) {
        rs.returnValue = value;
        rs.completed = true;
        postComplete(rs);
    }

    private static void postComplete(final BA.ResumableSub rs) {
        BA.handler.post(new Runnable() {
            public void run() {
                if (rs.waitForBA == null || rs.completeDelivered)
                    return;
                rs.completeDelivered = true;
                rs.waitForBA.raiseEvent(rs, "complete", rs.returnValue);
            }
        });
    }

    /** What a resumable sub returns to its caller: the running sub, to wait for with WaitFor("complete"). */
    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    // ---------------------------------------------------------------- services, receivers, activities

    private static Context contextOf(BA ba) {
        return ba != null && ba.context != null ? ba.context : BA.applicationContext;
    }

    private static Intent intentFor(BA ba, Object component) {
        if (component instanceof Intent)
            return (Intent) component;
        if (component instanceof AbsObjectWrapper && ((AbsObjectWrapper<?>) component).getObject() instanceof Intent)
            return (Intent) ((AbsObjectWrapper<?>) component).getObject();
        Class<?> cls = moduleClass(component);
        if (cls == null)
            throw new IllegalArgumentException("not a module: " + component);
        return new Intent(contextOf(ba), cls);
    }

    public static void StartService(BA ba, Object service) {
        contextOf(ba).startService(intentFor(ba, service));
    }

    public static void StopService(BA ba, Object service) {
        contextOf(ba).stopService(intentFor(ba, service));
    }

    /** True unless the module is running (a service between its create and destroy). */
    public static boolean IsPaused(BA ba, Object component) {
        BA target;
        if (component instanceof B4AClass)
            target = ((B4AClass) component).getBA();
        else
            target = moduleClass(component) == null ? null : processBAOf(moduleClass(component));
        return target == null || target.isActivityPaused();
    }

    public static void StartActivity(BA ba, Object activity) {
        Intent intent = intentFor(ba, activity);
        Context context = contextOf(ba);
        if (!(context instanceof android.app.Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Starts the service at time (ticks) through an alarm; it goes through the service's _BR receiver when it has one. */
    public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) {
        Context context = contextOf(ba);
        Class<?> cls = moduleClass(service);
        Class<?> receiver = null;
        try {
            receiver = Class.forName(cls.getName() + "$" + cls.getSimpleName() + "_BR");
        } catch (ClassNotFoundException e) {
            // no receiver: the alarm starts the service itself
        }
        PendingIntent pi = receiver != null
                ? PendingIntent.getBroadcast(context, 1, new Intent(context, receiver), pendingFlags())
                : PendingIntent.getService(context, 1, new Intent(context, cls), pendingFlags());
        setAlarm(context, time, duringSleep, pi);
    }

    /** Sends a broadcast to the receiver at time (ticks) through an alarm. */
    public static void StartReceiverAt(BA ba, Object receiver, long time, boolean duringSleep) {
        Context context = contextOf(ba);
        PendingIntent pi = PendingIntent.getBroadcast(context, 1, intentFor(ba, receiver), pendingFlags());
        setAlarm(context, time, duringSleep, pi);
    }

    private static int pendingFlags() {
        return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }

    private static void setAlarm(Context context, long time, boolean duringSleep, PendingIntent pi) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, pi);
    }

    // ---------------------------------------------------------------- user interface and log

    public static void ToastMessageShow(final CharSequence message, final boolean longDuration) {
        BA.LogInfo("Toast: " + message);
        BA.handler.post(new Runnable() {
            public void run() {
                Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** There are no dialogs here; nothing to hide. */
    public static void ProgressDialogHide() {
    }

    /** Loads an image file scaled to width x height (to fit inside it, if keepAspectRatio). */
    public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height,
            boolean keepAspectRatio) throws IOException {
        InputStream in = File.OpenInput(dir, fileName).getObject();
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null)
            throw new IOException("not an image: " + fileName);
        if (keepAspectRatio) {
            float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
            width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        }
        CanvasWrapper.BitmapWrapper bw = new CanvasWrapper.BitmapWrapper();
        bw.setObject(Bitmap.createScaledBitmap(bitmap, width, height, true));
        return bw;
    }

    public static void LogImpl(String logId, String message, int color) {
        // This stub ignores logId and color and writes a plain log line. In B4A, the color (as
        // given to LogColor) sets the colour of the message in the IDE log.
        BA.Log(message);
    }

    public static Exception LastException(BA ba) {
        return ba.getLastException();
    }

    public static int DipToCurrent(int length) {
        return (int) (Density * length + 0.5f);
    }

    // ---------------------------------------------------------------- text and numbers

    public static boolean Not(boolean value) {
        return !value;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static double Floor(double value) {
        return Math.floor(value);
    }

    public static double Ceil(double value) {
        return Math.ceil(value);
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static double Round2(double value, int decimalPlaces) {
        return new BigDecimal(Double.toString(value)).setScale(decimalPlaces, RoundingMode.HALF_UP).doubleValue();
    }

    private static final Pattern NUMBER = Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

    public static boolean IsNumber(String text) {
        return text != null && NUMBER.matcher(text.trim()).matches();
    }

    /** Formats with grouping; at least minInt integer digits, at most maxFrac fraction digits. */
    public static String NumberFormat(double number, int minInt, int maxFrac) {
        return NumberFormat2(number, minInt, maxFrac, 0, true);
    }

    public static String NumberFormat2(double number, int minInt, int maxFrac, int minFrac, boolean grouping) {
        java.text.NumberFormat f = java.text.NumberFormat.getInstance();
        f.setMinimumIntegerDigits(minInt);
        f.setMaximumFractionDigits(maxFrac);
        f.setMinimumFractionDigits(minFrac);
        f.setGroupingUsed(grouping);
        return f.format(number);
    }

    /** The formatting of smart strings ($"...${x}..."$): "" = as text, "date", "time", "datetime" = ticks as date/time. */
    public static String SmartStringFormatter(String format, Object value) {
        String f = format.toLowerCase();
        if (f.equals("date"))
            return anywheresoftware.b4a.keywords.DateTime.Date(BA.ObjectToLongNumber(value));
        if (f.equals("time"))
            return anywheresoftware.b4a.keywords.DateTime.Time(BA.ObjectToLongNumber(value));
        if (f.equals("datetime")) {
            long ticks = BA.ObjectToLongNumber(value);
            return anywheresoftware.b4a.keywords.DateTime.Date(ticks) + " " + anywheresoftware.b4a.keywords.DateTime.Time(ticks);
        }
        // Any other format ends up here as plain text. That includes B4A's number formats such as
        // "1.2" and "xml", which B4A applies but this stub does not.
        return BA.ObjectToString(value);
    }

    public static String BytesToString(byte[] data, int start, int length, String charset) {
        return new String(data, start, length, Charset.forName(charset));
    }

    public static List ArrayToList(Object[] array) {
        List list = new List();
        list.Initialize();
        for (Object o : array)
            list.Add(o);
        return list;
    }

    /** A map of the key/value pairs given one after the other. */
    public static Map createMap(Object[] keysAndValues) {
        Map map = new Map();
        map.Initialize();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
            map.Put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
