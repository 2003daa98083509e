/*
 * Asks for an activation code in a cancelable dialog and sends it together with the current user's
 * coreUser. The outcome goes back through Callback.onResult: 1 when the request's success step
 * runs, at which point the dialog also dismisses itself, and -1 when SdkDialog reports a close.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtil;
import com.veldezo.zendanix.sdk.base.util.ViewUtil;
import com.veldezo.zendanix.sdk.base.view.SdkDialog;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdActivateCode;

public class ActivateCodeDialog extends SdkDialog {

	private final Callback callback;

	public ActivateCodeDialog(Activity activity, Callback callback) {
		super(activity, true);
		this.callback = callback;
	}

	@Override
	protected View onCreateView() {
		final EditText code = ViewUtil.edit(activity, "激活码", InputType.TYPE_CLASS_TEXT);
		return ViewUtil.column(activity, ViewUtil.text(activity, "请输入激活码"), code,
				ViewUtil.button(activity, "激活", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activate(ViewUtil.value(code));
					}
				}), closeButton());
	}

	private void activate(String code) {
		CmdActivateCode.Params params = new CmdActivateCode.Params();
		CommonUtil.copyParams(CommonParams.create(activity), params);
		params.coreUser = UserInfoManager.getUserInfo(activity).getCoreUser();
		params.activateCode = code;
		// The Runnable passed to SdkDialog.request holds the steps for an accepted code; no
		// failure handling is added here.
		request(new CmdActivateCode(), params, "激活中...", new Runnable() {
			@Override
			public void run() {
				dismiss();
				// This is the only place that reports 1; the dialog is dismissed before the caller
				// is told.
				callback.onResult(1);
			}
		});
	}

	@Override
	protected void onClose() {
		callback.onResult(-1);
	}

	public interface Callback {
		void onResult(int status);
	}
}
