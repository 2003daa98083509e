package com.veldezo.zendanix.sdk.base.cmd;

/**
 * The answer of a request that carries no data.
 */
public class BaseResult {

	public String code;
	public String message;
}
