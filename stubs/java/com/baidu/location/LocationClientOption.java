// Stand-in for the Baidu location SDK (com.baidu.location): the options LocationClient is given.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	/** the position comes from what Android's LocationManager knows, whatever its provider */
	public void setOpenGps(boolean openGps) {
	}

	/** positions are kept as Android gives them */
	public void setCoorType(String coorType) {
	}

	/** below 1000 ms: one fix only; otherwise a fix every scanSpan ms until stop() */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
