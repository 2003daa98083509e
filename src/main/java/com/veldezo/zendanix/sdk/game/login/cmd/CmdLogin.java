/*
 * Describes the "login" request for account login, with account, password, loginAuth and emulator
 * fields; it shares UserInfoResult with the other login replies.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import com.veldezo.zendanix.sdk.base.cmd.BaseCmd;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;

public class CmdLogin extends BaseCmd<CmdLogin.Params, UserInfoResult> {

	public CmdLogin() {
		super("login", UserInfoResult.class);
	}

	public static class Params extends CommonParams {
		public String loginAccount, inputField, password, loginAuth, isSimulator;
	}
}
