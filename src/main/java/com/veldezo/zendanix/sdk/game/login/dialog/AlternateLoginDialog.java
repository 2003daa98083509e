/*
 * A dialog with account and password fields that logs in through LoginManager the same way
 * LoginActivity's password path does, but tags both outcomes with LOGIN_FAIL_MESSAGE. On success
 * it saves the account, dismisses itself and then shows the welcome. On failure it stays open
 * while LoginManager handles the error.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.constant.Constants.StorageKey;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.util.AccountStorage;
import com.veldezo.zendanix.sdk.base.util.ViewUtil;
import com.veldezo.zendanix.sdk.base.view.SdkDialog;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.callback.LoginCallback;

public class AlternateLoginDialog extends SdkDialog {

	public AlternateLoginDialog(Activity activity) {
		// Passes false as the cancelable flag, where the bind, activate and notice dialogs pass
		// true.
		super(activity, false);
	}

	@Override
	protected View onCreateView() {
		final EditText account = ViewUtil.edit(activity, "账号", InputType.TYPE_CLASS_TEXT);
		final EditText password = ViewUtil.password(activity, "密码");
		return ViewUtil.column(activity, account, password, ViewUtil.button(activity, "登录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(ViewUtil.value(account), ViewUtil.value(password));
			}
		}));
	}

	private void login(final String account, final String password) {
		// Writes password login mode 0 before the request, as LoginActivity does.
		LocalStorageMain.getInstance(activity).putInt(StorageKey.PHONE_LOGIN_MODE, 0);
		final LoginManager manager = LoginManager.getInstance(activity);
		manager.loginWithPassword(activity, account, password, new LoginCallback() {
			@Override
			public void onLoginSuccess(UserInfo userInfo, String id) {
				AccountStorage.saveAccountInfo(activity, account, password);
				// The dialog is dismissed before the welcome is shown; LoginActivity instead shows
				// the welcome and then finishes.
				dismiss();
				manager.showLoginWelcome(LoginManager.LOGIN_FAIL_MESSAGE, userInfo, id);
			}

			@Override
			public void onFailure(int code, String result, String id) {
				manager.handleLoginError(LoginManager.LOGIN_FAIL_MESSAGE, code, result, id);
			}
		}, TjUtils.combinationString(activity, System.currentTimeMillis()));
	}
}
