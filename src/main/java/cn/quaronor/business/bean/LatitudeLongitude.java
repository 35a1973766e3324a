/*
 * Holds a coordinate pair as doubles with getters and setters. Both start at 0.0, so an unset pair
 * reads as that point rather than as missing.
 */
package cn.quaronor.business.bean;

import java.io.Serializable;

/** 经纬度 */
public class LatitudeLongitude implements Serializable {

	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
