// Stand-in for the Baidu map SDK (com.baidu.mapapi): only the my-location display mode the app names.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL
	}
}
