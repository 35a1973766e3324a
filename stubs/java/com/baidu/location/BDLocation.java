// Stand-in for the Baidu location SDK (com.baidu.location): one position fix, made from an android.location.Location.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.location.Location;
import android.location.LocationManager;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private final Location location;

	public BDLocation(Location location) {
		this.location = location;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public float getRadius() {
		return location.getAccuracy();
	}

	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime()));
	}

	public int getLocType() {
		// Only TypeGpsLocation or TypeNetWorkLocation here; the Baidu SDK also reports failures
		// such as TypeNetWorkException or TypeServerError through this value.
		return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
	}

	/** no geocoder here: the city and address are not known */
	public String getCity() {
		return null;
	}

	public String getAddrStr() {
		return null;
	}

	public float getSpeed() {
		return location.getSpeed();
	}

	public int getSatelliteNumber() {
		return 0;
	}

	public double getAltitude() {
		return location.getAltitude();
	}

	public float getDirection() {
		return location.getBearing();
	}

	public int getOperators() {
		return 0;
	}
}
