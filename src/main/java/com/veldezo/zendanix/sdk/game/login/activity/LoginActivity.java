/*
 * Builds a login screen in code, with account and password login, SMS-code login, an optional
 * register link, and remark texts and a link passed in as intent extras. Both login paths call
 * LoginManager with a LoginCallback. On success the credentials are saved through AccountStorage,
 * LoginManager shows its welcome for a page constant, and the activity finishes. On failure
 * LoginManager handles the error under the same constant. Pressing Back reports a cancel to the
 * game's login listener before the screen closes.
 */
package com.veldezo.zendanix.sdk.game.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.constant.Constants.IntentExtra;
import com.veldezo.zendanix.sdk.base.constant.Constants.StorageKey;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.util.AccountStorage;
import com.veldezo.zendanix.sdk.base.util.ViewUtil;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.callback.LoginCallback;

public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final LoginManager manager = LoginManager.getInstance(this);
		final EditText account = ViewUtil.edit(this, "账号", InputType.TYPE_CLASS_TEXT);
		final EditText password = ViewUtil.password(this, "密码");
		final EditText phone = ViewUtil.edit(this, "手机号", InputType.TYPE_CLASS_PHONE);
		final EditText code = ViewUtil.edit(this, "验证码", InputType.TYPE_CLASS_NUMBER);
		Intent intent = getIntent();
		// Captured once so the remark's click handler can open it later.
		final String remarkUrl = intent.getStringExtra(IntentExtra.REMARK_MSG_RESULT_URL);
		TextView remark = ViewUtil.text(this, intent.getStringExtra(IntentExtra.REMARK_MSG_RESULT_TEXT));
		remark.setTextColor(Color.BLUE);
		remark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a missing or empty URL a tap on the remark does nothing.
				if (!TextUtils.isEmpty(remarkUrl)) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(remarkUrl)));
				}
			}
		});
		// The register button is built only when the init flag register is exactly "1"; otherwise
		// null takes its place in the column arguments.
		LinearLayout layout = ViewUtil.column(this,
				ViewUtil.text(this, intent.getStringExtra(IntentExtra.REMARK_MSG_RESULT_RTOP)),
				account, password, ViewUtil.button(this, "登录", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loginWithPassword(manager, ViewUtil.value(account), ViewUtil.value(password));
					}
				}),
				phone, code, ViewUtil.button(this, "获取验证码", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						manager.sendSmsCode(LoginActivity.this, ViewUtil.value(phone));
					}
				}),
				ViewUtil.button(this, "短信登录", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loginWithSms(manager, ViewUtil.value(phone), ViewUtil.value(code));
					}
				}),
				"1".equals(manager.getLoginParam(this).register) ? ViewUtil.button(this, "注册账号",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
								// Finishing replaces this screen with the register one, so Back on
								// the register screen does not return here.
								finish();
							}
						}) : null,
				remark, ViewUtil.text(this, intent.getStringExtra(IntentExtra.REMARK_MSG_RESULT_RBOM)));
		// Room for the notch that LoginManager stored.
		layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop()
						+ LocalStorageMain.getInstance(this).getInt(StorageKey.NOTCH_HEIGHT, 0),
				layout.getPaddingRight(), layout.getPaddingBottom());
		setContentView(layout);
	}

	private void loginWithPassword(final LoginManager manager, final String account, final String password) {
		// Writes password mode 0 before the request, whether or not the login later succeeds.
		LocalStorageMain.getInstance(this).putInt(StorageKey.PHONE_LOGIN_MODE, 0);
		// The last argument is built from the current time in milliseconds, so each attempt gets a
		// new value.
		manager.loginWithPassword(this, account, password, new LoginCallback() {
			@Override
			public void onLoginSuccess(UserInfo userInfo, String id) {
				// Saved only after the server accepts the login, so a failed attempt never
				// overwrites the stored account.
				AccountStorage.saveAccountInfo(LoginActivity.this, account, password);
				// The same constant goes to showLoginWelcome here and to handleLoginError on
				// failure, so both outcomes carry one page value.
				manager.showLoginWelcome(LoginManager.LOGIN_FAIL_PAGE, userInfo, id);
				finish();
			}

			@Override
			public void onFailure(int code, String result, String id) {
				manager.handleLoginError(LoginManager.LOGIN_FAIL_PAGE, code, result, id);
			}
		}, TjUtils.combinationString(this, System.currentTimeMillis()));
	}

	private void loginWithSms(final LoginManager manager, final String phone, String code) {
		// Unlike the password path, this one does not write PHONE_LOGIN_MODE.
		manager.loginWithSms(this, phone, code, new LoginCallback() {
			@Override
			public void onLoginSuccess(UserInfo userInfo, String id) {
				// Stores the phone with the loginAuth the server returned, not the typed code.
				AccountStorage.savePhoneLoginInfo(LoginActivity.this, phone, userInfo.getLoginAuth());
				manager.showLoginWelcome(LoginManager.SMS_LOGIN, userInfo, id);
				finish();
			}

			@Override
			public void onFailure(int code, String result, String id) {
				manager.handleLoginError(LoginManager.SMS_LOGIN, code, result, id);
			}
		}, TjUtils.combinationString(this, System.currentTimeMillis()));
	}

	@Override
	public void onBackPressed() {
		// The static listener is called before super, so the game hears of the cancel; it must
		// already be set when this screen is closed.
		LoginManager.gameSDKLoginListener.onLoginCancel();
		super.onBackPressed();
	}
}
