/*
 * Holds an order's address with longitude and latitude kept as Strings, unlike the doubles in
 * LatitudeLongitude.
 */
package cn.quaronor.business.bean;

/**
 * 订单的GPS位置
 */
public class LocationBean extends Entity {
	private String address;
	private String longitude;
	private String latitude;

	public String getAddress() {
		return address;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}
}
