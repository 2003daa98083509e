/*
 * Describes the "register" request, whose reply is a UserInfoResult. buildParams fills every
 * register field in one call, starting from a copy of the common params for the given context.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

import android.content.Context;

import com.veldezo.zendanix.sdk.base.cmd.BaseCmd;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.util.CommonUtil;

public class CmdRegister extends BaseCmd<CmdRegister.Params, UserInfoResult> {

	public CmdRegister() {
		super("register", UserInfoResult.class);
	}

	public Params buildParams(Context context, String registerType, String agreeProtocol, String phone,
							  String verifyCode, String loginAccount, String inputField, String password, String email) {
		Params params = new Params();
		// The common fields are copied first, then each argument is stored exactly as passed, with
		// no checks or defaults.
		CommonUtil.copyParams(CommonParams.create(context), params);
		params.registerType = registerType;
		params.agreeProtocol = agreeProtocol;
		params.phone = phone;
		params.verifyCode = verifyCode;
		params.loginAccount = loginAccount;
		params.inputField = inputField;
		params.password = password;
		params.email = email;
		return params;
	}

	public static class Params extends CommonParams {
		public String registerType, agreeProtocol, phone, verifyCode, loginAccount, inputField, password, email;
	}
}
