/*
 * Binds a phone number to the logged-in user. The form requests an SMS code through LoginManager,
 * then sends the phone and code with the user's coreUser and sessionId. On success the stored
 * user's mobile is updated, a toast is shown and the dialog closes. Subclasses reuse bind and the
 * protected phone field: MobileVerifyDialog pre-fills it, and MobileQuickBindDialog calls bind
 * with no code.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtil;
import com.veldezo.zendanix.sdk.base.util.ToastUtil;
import com.veldezo.zendanix.sdk.base.util.ViewUtil;
import com.veldezo.zendanix.sdk.base.view.SdkDialog;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdBindPhone;

public class PhoneBindDialog extends SdkDialog {

	/**
	 * Assigned only in this onCreateView, so a subclass can read it only after calling
	 * super.onCreateView.
	 */
	protected EditText phone;

	public PhoneBindDialog(Activity activity, boolean cancelable) {
		super(activity, cancelable);
	}

	@Override
	protected View onCreateView() {
		phone = ViewUtil.edit(activity, "手机号", InputType.TYPE_CLASS_PHONE);
		final EditText code = ViewUtil.edit(activity, "验证码", InputType.TYPE_CLASS_NUMBER);
		return ViewUtil.column(activity, ViewUtil.text(activity, "请绑定手机号"), phone, code,
				ViewUtil.button(activity, "获取验证码", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LoginManager.getInstance(activity).sendSmsCode(activity, ViewUtil.value(phone));
					}
				}),
				ViewUtil.button(activity, "绑定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						bind(ViewUtil.value(phone), ViewUtil.value(code));
					}
				}), closeButton());
	}

	/**
	 * verifyCode is copied as given, including the null that MobileQuickBindDialog passes.
	 */
	protected void bind(final String phone, String verifyCode) {
		CmdBindPhone.Params params = new CmdBindPhone.Params();
		CommonUtil.copyParams(CommonParams.create(activity), params);
		params.coreUser = UserInfoManager.getUserInfo(activity).getCoreUser();
		params.sessionId = UserInfoManager.getUserInfo(activity).getSessionId();
		params.phone = phone;
		params.verifyCode = verifyCode;
		request(new CmdBindPhone(), params, "绑定中...", new Runnable() {
			@Override
			public void run() {
				// Records the phone captured when bind was called, and only in the local user
				// record.
				UserInfoManager.getUserInfo(activity).setMobile(phone);
				ToastUtil.show(activity, "绑定成功");
				dismiss();
			}
		});
	}
}
