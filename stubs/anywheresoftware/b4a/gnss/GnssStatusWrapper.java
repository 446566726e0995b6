// Stand-in for the B4A runtime's GnssStatusWrapper: wraps the android.location.GnssStatus a GNSS
// object reports; the code only passes it on.
package anywheresoftware.b4a.gnss;

import android.location.GnssStatus;

import anywheresoftware.b4a.AbsObjectWrapper;

public class GnssStatusWrapper extends AbsObjectWrapper<GnssStatus> {
}
