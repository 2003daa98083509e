/*
 * Minimal answer shape, with the code kept as a string; SdkDialog.request takes "0" as success.
 */
package com.veldezo.zendanix.sdk.base.cmd;

public class BaseResult {

	public String code;
	public String message;
}
