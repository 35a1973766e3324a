// Stand-in for the Baidu map SDK (com.baidu.mapapi): the map behind a MapView; draws nothing, keeps my-location data and the centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private LatLng center;

	BaiduMap() {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		center = update.target;
	}

	/** the centre last set by animateMapStatus, or null */
	public LatLng getCenter() {
		return center;
	}
}
