/*
 * Builds a register screen with an account form, a one-tap register using the device's phone
 * number, and a link back to LoginActivity. The form path calls registerAccount. The one-tap path
 * first asks requestTianYiAuth for the number and, only when that succeeds, calls registerFast
 * with the number and the id from the first reply. Success saves credentials, shows the welcome
 * and finishes. Failures show a toast, except a failed registerFast, which goes to LoginManager's
 * error handling.
 */
package com.veldezo.zendanix.sdk.game.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.http.HttpCallback;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.util.AccountStorage;
import com.veldezo.zendanix.sdk.base.util.ToastUtil;
import com.veldezo.zendanix.sdk.base.util.ViewUtil;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.callback.LoginCallback;
import com.veldezo.zendanix.sdk.game.login.callback.RegisterCallback;

public class RegisterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final EditText account = ViewUtil.edit(this, "账号", InputType.TYPE_CLASS_TEXT);
		final EditText password = ViewUtil.password(this, "密码");
		final EditText email = ViewUtil.edit(this, "邮箱（选填）", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		setContentView(ViewUtil.column(this, account, password, email,
				ViewUtil.button(this, "注册", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						register(ViewUtil.value(account), ViewUtil.value(password), ViewUtil.value(email));
					}
				}),
				ViewUtil.button(this, "本机号码一键注册", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						registerFast();
					}
				}),
				ViewUtil.button(this, "已有账号，去登录", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
						finish();
					}
				})));
	}

	private void register(final String account, final String password, String email) {
		final LoginManager manager = LoginManager.getInstance(this);
		manager.registerAccount(this, account, password, email, new RegisterCallback() {
			@Override
			public void onRegisterSuccess(UserInfo userInfo, String id) {
				// Only account and password are stored; the email is sent but not kept.
				AccountStorage.saveAccountInfo(RegisterActivity.this, account, password);
				manager.showLoginWelcome(LoginManager.OPEN_LOGIN_PAGE, userInfo, id);
				finish();
			}

			@Override
			public void onFailure(int code, String result, String id) {
				ToastUtil.show(RegisterActivity.this, result);
			}
		}, TjUtils.combinationString(this, System.currentTimeMillis()));
	}

	private void registerFast() {
		final LoginManager manager = LoginManager.getInstance(this);
		// Passes mode 1 with a time-based string, whereas MobileQuickBindDialog passes 2 and an
		// empty string.
		manager.requestTianYiAuth(this, new HttpCallback<String>() {
			@Override
			public void onSuccess(final String phone, String id) {
				// The id received from the auth step is passed on as the last argument, where
				// other requests pass a fresh time-based string.
				manager.registerFast(RegisterActivity.this, phone, new LoginCallback() {
					@Override
					public void onLoginSuccess(UserInfo userInfo, String id) {
						// Stores the phone with the server's loginAuth, the same way SMS login
						// does.
						AccountStorage.savePhoneLoginInfo(RegisterActivity.this, phone, userInfo.getLoginAuth());
						manager.showLoginWelcome(LoginManager.FAST_REGISTER_FAIL, userInfo, id);
						finish();
					}

					@Override
					public void onFailure(int code, String result, String id) {
						manager.handleLoginError(LoginManager.FAST_REGISTER_FAIL, code, result, id);
					}
				}, id);
			}

			@Override
			public void onFailure(int code, String result, String id) {
				ToastUtil.show(RegisterActivity.this, result);
			}
		}, 1, TjUtils.combinationString(this, System.currentTimeMillis()));
	}

	@Override
	public void onBackPressed() {
		// Leaving the register screen with Back also counts as a cancelled login for the game.
		LoginManager.gameSDKLoginListener.onLoginCancel();
		super.onBackPressed();
	}
}
