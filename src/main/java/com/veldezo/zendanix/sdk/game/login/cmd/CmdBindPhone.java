/*
 * Describes the "bindPhone" request, which sends the user's coreUser and sessionId with the phone
 * and SMS code and reads only the base result.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.veldezo.zendanix.sdk.base.cmd.BaseCmd;
import com.veldezo.zendanix.sdk.base.cmd.BaseResult;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdBindPhone extends BaseCmd<CmdBindPhone.Params, BaseResult> {

	public CmdBindPhone() {
		super("bindPhone", BaseResult.class);
	}

	public static class Params extends CommonParams {
		public String coreUser, sessionId, phone, verifyCode;
	}
}
