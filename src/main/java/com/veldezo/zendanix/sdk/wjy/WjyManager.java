package com.veldezo.zendanix.sdk.wjy;

/**
 * Keeps the account that saw the announcement.
 */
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
