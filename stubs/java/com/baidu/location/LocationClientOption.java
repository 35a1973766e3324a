// Stand-in for the Baidu location SDK (com.baidu.location): the options LocationClient is given.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** below 1000 ms: one fix only; otherwise a fix every scanSpan ms until stop() */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
