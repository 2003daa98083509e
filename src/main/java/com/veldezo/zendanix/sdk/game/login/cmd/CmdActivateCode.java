/*
 * Describes the "activateCode" request, which sends the common params plus the user's coreUser and
 * the typed code, and reads only the base result.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.veldezo.zendanix.sdk.base.cmd.BaseCmd;
import com.veldezo.zendanix.sdk.base.cmd.BaseResult;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdActivateCode extends BaseCmd<CmdActivateCode.Params, BaseResult> {

	public CmdActivateCode() {
		super("activateCode", BaseResult.class);
	}

	public static class Params extends CommonParams {
		public String coreUser, activateCode;
	}
}
