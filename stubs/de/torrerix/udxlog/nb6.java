// Stand-in for the notification builder class module (nb6) of the missing library: a fluent wrapper of
// android.app.Notification.Builder on a notification channel it creates. _build sets the texts and a
// tap action that opens the given activity (with the tag as the extra "Notification_Tag") and returns
// the notification, which Notify(id) posts.
package de.torrerix.udxlog;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class nb6 extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public Context _ctxt = null;
    public Notification.Builder _nbuilder = null;

    private void innerInitialize(BA _ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(_ba, this, htSubs, "de.torrerix.udxlog.nb6");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        _ctxt = null;
        _nbuilder = null;
        return "";
    }

    /** Creates (or updates) the channel and starts a new notification on it. importance: MIN, LOW, DEFAULT or HIGH. */
    public nb6 _initialize(BA _ba, String _channelid, String _channelname, String _importance) throws Exception {
        innerInitialize(_ba);
        _ctxt = ba.context != null ? ba.context : BA.applicationContext;
        int importance;
        switch (_importance.toUpperCase()) {
            case "MIN": importance = NotificationManager.IMPORTANCE_MIN; break;
            case "LOW": importance = NotificationManager.IMPORTANCE_LOW; break;
            case "HIGH": importance = NotificationManager.IMPORTANCE_HIGH; break;
            default: importance = NotificationManager.IMPORTANCE_DEFAULT;
        }
        NotificationManager nm = (NotificationManager) _ctxt.getSystemService(Context.NOTIFICATION_SERVICE);
        // Always creates a channel, so this needs Android 8 or later; the real NB6 also builds
        // notifications on older versions, where channels do not exist.
        nm.createNotificationChannel(new NotificationChannel(_channelid, _channelname, importance));
        _nbuilder = new Notification.Builder(_ctxt, _channelid);
        return this;
    }

    public nb6 _autocancel(boolean _b) throws Exception {
        _nbuilder.setAutoCancel(_b);
        return this;
    }

    public nb6 _smallicon(CanvasWrapper.BitmapWrapper _icon) throws Exception {
        _nbuilder.setSmallIcon(Icon.createWithBitmap(_icon.getObject()));
        return this;
    }

    /** Expanded view: _title over the full _text, with _summary below. */
    public nb6 _bigtextstyle(String _title, CharSequence _summary, String _text) throws Exception {
        _nbuilder.setStyle(new Notification.BigTextStyle().setBigContentTitle(_title).setSummaryText(_summary).bigText(_text));
        return this;
    }

    /** _activity is the module class to open on tap (e.g. main.getObject()). */
    public NotificationWrapper _build(String _title, String _content, Object _tag, Object _activity) throws Exception {
        Intent intent = new Intent(_ctxt, (Class<?>) _activity);
        intent.putExtra("Notification_Tag", String.valueOf(_tag));
        PendingIntent pi = PendingIntent.getActivity(_ctxt, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        _nbuilder.setContentTitle(_title).setContentText(_content).setContentIntent(pi);
        return AbsObjectWrapper.ConvertToWrapper(new NotificationWrapper(), _nbuilder.build());
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
