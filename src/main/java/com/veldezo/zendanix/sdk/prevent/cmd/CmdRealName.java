/*
 * Declares the realName request, whose parameters add core user, session, name and ID number to
 * the common set; replies parse as BaseResult.
 */
package com.veldezo.zendanix.sdk.prevent.cmd;

import com.veldezo.zendanix.sdk.base.cmd.BaseCmd;
import com.veldezo.zendanix.sdk.base.cmd.BaseResult;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdRealName extends BaseCmd<CmdRealName.Params, BaseResult> {

	public CmdRealName() {
		super("realName", BaseResult.class);
	}

	public static class Params extends CommonParams {
		public String coreUser, sessionId, realName, idNum;
	}
}
