// Stand-in for the B4A runtime's GNSS library: listens to the GPS provider of
// android.location.LocationManager on the main looper and raises <event>_LocationChanged(LocationWrapper)
// for each fix and, for each satellite status, <event>_GnssStatus(GnssStatusWrapper) and
// <event>_GpsStatus(List of the satellites' ids).
package anywheresoftware.b4a.gnss;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class GNSS {
	private String eventName;
	private BA ba;
	private LocationManager locationManager;

	private final LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			ba.raiseEvent(GNSS.this, eventName + "_locationchanged",
					AbsObjectWrapper.ConvertToWrapper(new LocationWrapper(), location));
		}
	};

	private final GnssStatus.Callback statusCallback = new GnssStatus.Callback() {
		@Override
		public void onSatelliteStatusChanged(GnssStatus status) {
			ba.raiseEvent(GNSS.this, eventName + "_gnssstatus",
					AbsObjectWrapper.ConvertToWrapper(new GnssStatusWrapper(), status));
			List satellites = new List();
			satellites.Initialize();
			for (int i = 0; i < status.getSatelliteCount(); i++)
				satellites.Add(status.getSvid(i));
			ba.raiseEvent(GNSS.this, eventName + "_gpsstatus", satellites);
		}
	};

	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase();
	}

	/** Starts listening: a fix at most every minTime ms, and only after a move of minDistance metres. */
	public void Start(BA ba, long minTime, float minDistance) {
		this.ba = ba;
		locationManager = (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, locationListener,
				Looper.getMainLooper());
		locationManager.registerGnssStatusCallback(statusCallback, BA.handler);
	}

	public void Stop() {
		if (locationManager == null)
			return;
		locationManager.removeUpdates(locationListener);
		locationManager.unregisterGnssStatusCallback(statusCallback);
	}
}
