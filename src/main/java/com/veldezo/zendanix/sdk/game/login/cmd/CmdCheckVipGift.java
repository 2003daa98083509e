/*
 * Describes the "vipGift" request, which sends a flag and the user's coreUser; the reply holds
 * code, message and a count inside data.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.veldezo.zendanix.sdk.base.cmd.BaseCmd;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdCheckVipGift extends BaseCmd<CmdCheckVipGift.Params, CmdCheckVipGift.Results> {

	public CmdCheckVipGift() {
		super("vipGift", Results.class);
	}

	public static class Params extends CommonParams {
		public String flag, coreUser;
	}

	public static class Results {
		public String code, message;
		public Data data;
	}

	public static class Data {
		public int count;
	}
}
