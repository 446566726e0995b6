// Stand-in for the B4A runtime's ServiceHelper: the glue between an Android Service and its module
// (start from a receiver, the start intent, the service's start command). Services here always run in the
// background (no automatic foreground mode) and nothing waits for a layout, so starts run at once.
// init() hands an exception that nothing catches, on any thread, to the starter service's Application_Error.
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    private static boolean errorHandlerSet;

    /**
     * Once per process: an uncaught exception of any thread goes to starter's Application_Error(Error, StackTrace);
     * when that sub returns True (or is missing), the handler that was there before gets the exception too (with
     * none, its trace is printed as the JVM would).
     */
    public static synchronized void init() {
        if (errorHandlerSet)
            return;
        errorHandlerSet = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable error) {
                Object handled = true;
                try {
                    BA starterBA = (BA) Class.forName(BA.applicationContext.getPackageName() + ".starter")
                            .getField("processBA").get(null);
                    if (starterBA != null && starterBA.htSubs.containsKey("application_error")) {
                        StringWriter trace = new StringWriter();
                        error.printStackTrace(new PrintWriter(trace));
                        handled = starterBA.raiseEvent(null, "application_error",
                                AbsObjectWrapper.ConvertToWrapper(new B4AException(), error), trace.toString());
                    }
                } catch (Exception e) {
                    BA.LogInfo("Application_Error failed: " + e);
                }
                if (Boolean.TRUE.equals(handled) && previous != null)
                    previous.uncaughtException(thread, error);
                else if (Boolean.TRUE.equals(handled))
                    error.printStackTrace();
            }
        });
    }

    public void StopAutomaticForeground() {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    /** The start sequence of a service module. */
    public static class StarterHelper {
        /** Starts the service of intent (a module's _BR receiver got a broadcast). */
        public static void startServiceFromReceiver(Context context, Intent intent, boolean isStarter, Class<?> baClass) {
            // B4A uses startForegroundService here on newer Android when automatic foreground mode
            // is on; this stub always calls startService.
            context.startService(intent);
        }

        /** True: Service_Create is raised from onCreate. */
        public static boolean startFromServiceCreate(BA processBA, boolean isStarter) {
            return true;
        }

        /** Runs the start (Service_Start) at once, then the CallSubDelayed calls that waited for this service. */
        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            handleStart.run();
            Common.runPendingCalls(processBA);
            return true;
        }

        /** Nothing to wait for: the runnable runs next on the main looper. */
        public static void addWaitForLayout(Runnable r) {
            BA.handler.post(r);
        }

        public static void removeWaitForLayout() {
        }

        /** No start waits for a layout, so the service goes on (true). */
        public static boolean runWaitForLayouts() {
            return true;
        }

        /** The start intent for Service_Start: the broadcast a _BR receiver forwarded, else the intent itself. */
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
            IntentWrapper iw = new IntentWrapper();
            if (intent != null && intent.hasExtra("b4a_internal_intent"))
                iw.setObject(intent.getParcelableExtra("b4a_internal_intent"));
            else
                iw.setObject(intent);
            return iw;
        }
    }
}
