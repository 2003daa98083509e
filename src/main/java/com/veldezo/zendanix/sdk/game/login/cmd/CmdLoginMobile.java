/*
 * Describes the "loginMobile" request, which sends a phone and SMS code with inputField and reads
 * a UserInfoResult.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.veldezo.zendanix.sdk.base.cmd.BaseCmd;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdLoginMobile extends BaseCmd<CmdLoginMobile.Params, UserInfoResult> {

	public CmdLoginMobile() {
		super("loginMobile", UserInfoResult.class);
	}

	public static class Params extends CommonParams {
		public String phone, inputField, verifyCode;
	}
}
