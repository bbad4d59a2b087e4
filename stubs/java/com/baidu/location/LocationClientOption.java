// Stand-in for the Baidu location SDK's LocationClientOption. The stand-in device has one fixed
// position, so none of these settings changes what it reports.
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean open) {
	}

	public void setAddrType(String type) {
	}

	public void setServiceName(String name) {
	}

	public void setScanSpan(int span) {
	}

	public void disableCache(boolean disable) {
	}
}
