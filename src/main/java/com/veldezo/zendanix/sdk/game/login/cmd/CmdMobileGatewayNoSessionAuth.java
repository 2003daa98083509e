/*
 * Describes the "gatewayAuth" request, which sends a key and sign with the common params; unlike
 * the other replies here, the phone sits at the top level of the result rather than inside a data
 * object.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.veldezo.zendanix.sdk.base.cmd.BaseCmd;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

/**
 * Asks the carrier's gateway for the phone number of this device and registers the key that the
 * one-tap register signs with.
 */
public class CmdMobileGatewayNoSessionAuth extends
		BaseCmd<CmdMobileGatewayNoSessionAuth.Params, CmdMobileGatewayNoSessionAuth.Results> {

	public CmdMobileGatewayNoSessionAuth() {
		super("gatewayAuth", Results.class);
	}

	public static class Params extends CommonParams {
		public String key, sign;
	}

	public static class Results {
		public String code, message, phone;
	}
}
