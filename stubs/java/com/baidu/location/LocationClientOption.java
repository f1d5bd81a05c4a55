// Stand-in for the Baidu location SDK's LocationClientOption: how the client locates. The stand-in
// uses only the scan span (1000 ms or more: a fix every span; less: one fix).
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;
	private boolean openGps;
	private LocationMode locationMode;
	private String coorType;
	private boolean needAddress;
	private boolean needDeviceDirect;

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}
}
