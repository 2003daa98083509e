/*
 * Describes the "registerFast" request, which sends a phone, sign and inputField and reads a
 * UserInfoResult.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.veldezo.zendanix.sdk.base.cmd.BaseCmd;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdRegisterFast extends BaseCmd<CmdRegisterFast.Params, UserInfoResult> {

	public CmdRegisterFast() {
		super("registerFast", UserInfoResult.class);
	}

	public static class Params extends CommonParams {
		public String phone, sign, inputField;
	}
}
