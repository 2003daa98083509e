/*
 * Holds the network state sampled by SystemUtil.getDeviceInfo as one of the three numeric codes.
 */
package com.veldezo.zendanix.sdk.base.bean;

public class DeviceInfo {

	/**
	 * 0 no network, 1 Wi-Fi, 2 a mobile network.
	 */
	int networkType;

	public DeviceInfo(int networkType) {
		this.networkType = networkType;
	}

	public int getNetworkType() {
		return networkType;
	}
}
