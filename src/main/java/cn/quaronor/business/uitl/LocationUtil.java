/*
 * Checks whether GPS or network location is switched on, asking the system LocationManager from
 * the given Context on each call.
 */
package cn.quaronor.business.uitl;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtil {
	
	//判断是否有GPS定位
	public boolean hasLocationGPS(Context mContext){
		LocationManager mgr = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);  
		// Enabled means the provider is switched on, not that a location fix exists.
		return mgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	//判断是否有网络定位
	public boolean hasLocationNetWork(Context mContext){
		LocationManager mgr = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);  
		return mgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
}
