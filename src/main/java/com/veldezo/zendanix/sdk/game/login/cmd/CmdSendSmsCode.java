/*
 * Describes the "sendSmsCode" request, which sends only the phone with the common params and reads
 * the base result.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.veldezo.zendanix.sdk.base.cmd.BaseCmd;
import com.veldezo.zendanix.sdk.base.cmd.BaseResult;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdSendSmsCode extends BaseCmd<CmdSendSmsCode.Params, BaseResult> {

	public CmdSendSmsCode() {
		super("sendSmsCode", BaseResult.class);
	}

	public static class Params extends CommonParams {
		public String phone;
	}
}
