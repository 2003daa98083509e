/*
 * Describes the "init" request, which sends only the common params; the reply's data field is read
 * straight into an SDKLoginParam.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.veldezo.zendanix.sdk.base.cmd.BaseCmd;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.game.login.SDKLoginParam;

public class CmdInit extends BaseCmd<CommonParams, CmdInit.Results> {

	public CmdInit() {
		super("init", Results.class);
	}

	public static class Results {
		public String code, message;
		public SDKLoginParam data;
	}
}
