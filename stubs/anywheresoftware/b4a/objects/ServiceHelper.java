// Stand-in for the B4A runtime's ServiceHelper: the glue between an Android Service and its module
// (start from a receiver, the start intent, the service's start command). Services here always run in the
// background (no automatic foreground mode) and nothing waits for a layout, so starts run at once.
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    /** Once-per-process setup of the service machinery: there is nothing to set up here. */
    public static void init() {
    }

    public void StopAutomaticForeground() {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    /** The start sequence of a service module. */
    public static class StarterHelper {
        /** Starts the service of intent (a module's _BR receiver got a broadcast). */
        public static void startServiceFromReceiver(Context context, Intent intent, boolean isStarter, Class<?> baClass) {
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
                iw.setObject((Intent) intent.getParcelableExtra("b4a_internal_intent"));
            else
                iw.setObject(intent);
            return iw;
        }
    }
}
