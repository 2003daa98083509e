/*
 * A bind dialog that requests this device's phone number through requestTianYiAuth while its view
 * is built. It shows the number, or the failure message, and on tap binds that number through the
 * inherited bind without a verification code.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.http.HttpCallback;
import com.veldezo.zendanix.sdk.base.util.ViewUtil;
import com.veldezo.zendanix.sdk.game.login.LoginManager;

public class MobileQuickBindDialog extends PhoneBindDialog {

	private String number;

	public MobileQuickBindDialog(Activity activity) {
		super(activity, true);
	}

	@Override
	protected View onCreateView() {
		final TextView text = ViewUtil.text(activity, "正在获取本机号码...");
		// Passes mode 2 and an empty last argument; the request starts every time the view is
		// created.
		LoginManager.getInstance(activity).requestTianYiAuth(activity, new HttpCallback<String>() {
			@Override
			public void onSuccess(String phone, String id) {
				number = phone;
				text.setText("本机号码：" + phone);
			}

			@Override
			public void onFailure(int code, String result, String id) {
				text.setText(result);
			}
		}, 2, "");
		return ViewUtil.column(activity, text, ViewUtil.button(activity, "一键绑定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the number arrives, or after the lookup fails, the button does nothing;
				// the inherited phone field is never created in this view.
				if (number != null) {
					bind(number, null);
				}
			}
		}), closeButton());
	}
}
