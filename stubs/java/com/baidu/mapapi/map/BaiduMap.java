// Stand-in for the Baidu map SDK (com.baidu.mapapi): the map behind a MapView; draws nothing, keeps my-location data and the centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	private MyLocationData myLocationData;
	private LatLng center;

	BaiduMap() {
	}

	/** the stand-in draws nothing, so there is no my-location layer to switch */
	public void setMyLocationEnabled(boolean enabled) {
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
