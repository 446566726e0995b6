// Stand-in for the B4A runtime's LocationWrapper: wraps an android.location.Location, which does the
// distance and bearing math (on the WGS84 ellipsoid).
package anywheresoftware.b4a.gnss;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {

	/** A location at latitude/longitude, each given as degrees ("51.5") or as "51:30" / "51:30:00". */
	public void Initialize2(String latitude, String longitude) {
		Location location = new Location("");
		location.setLatitude(Location.convert(latitude));
		location.setLongitude(Location.convert(longitude));
		setObject(location);
	}

	/** Distance in metres. */
	public float DistanceTo(Location target) {
		return getObject().distanceTo(target);
	}

	/** Initial bearing in degrees east of true north, -180..180. */
	public float BearingTo(Location target) {
		return getObject().bearingTo(target);
	}
}
