/*
 * Holds one login account on an eagerly created shared instance; each set replaces the last value.
 */
package com.veldezo.zendanix.sdk.wjy;

public class WjyManager {

	private static final WjyManager instance = new WjyManager();

	private String loginAccount;

	public static WjyManager getInstance() {
		return instance;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}
}
