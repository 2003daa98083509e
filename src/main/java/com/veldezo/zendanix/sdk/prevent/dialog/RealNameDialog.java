/*
 * Real-name form in an SdkDialog: name and ID fields, a submit button and the close button. Submit
 * sends CmdRealName with the common parameters plus the stored user's core user and session. Its
 * completion Runnable records the name, dismisses the dialog and calls onSuccess; closing calls
 * onClose instead.
 */
package com.veldezo.zendanix.sdk.prevent.dialog;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtil;
import com.veldezo.zendanix.sdk.base.util.ViewUtil;
import com.veldezo.zendanix.sdk.base.view.SdkDialog;
import com.veldezo.zendanix.sdk.prevent.cmd.CmdRealName;

public class RealNameDialog extends SdkDialog {

	private final Callback callback;

	public RealNameDialog(Activity activity, Callback callback, boolean closeable) {
		super(activity, closeable);
		this.callback = callback;
	}

	@Override
	protected View onCreateView() {
		final EditText name = ViewUtil.edit(activity, "真实姓名", InputType.TYPE_CLASS_TEXT);
		final EditText idNum = ViewUtil.edit(activity, "身份证号", InputType.TYPE_CLASS_TEXT);
		return ViewUtil.column(activity, ViewUtil.text(activity, "实名认证"), name, idNum,
				ViewUtil.button(activity, "提交", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Values are read at tap time, so each tap sends whatever the fields hold
						// then.
						submit(ViewUtil.value(name), ViewUtil.value(idNum));
					}
				}), closeButton());
	}

	/**
	 * name is final because the completion Runnable stores it after the request.
	 */
	private void submit(final String name, String idNum) {
		CmdRealName.Params params = new CmdRealName.Params();
		CommonUtil.copyParams(CommonParams.create(activity), params);
		params.coreUser = UserInfoManager.getUserInfo(activity).getCoreUser();
		params.sessionId = UserInfoManager.getUserInfo(activity).getSessionId();
		params.realName = name;
		params.idNum = idNum;
		request(new CmdRealName(), params, "认证中...", new Runnable() {
			@Override
			public void run() {
				// Storing the name lets PreventManager skip the dialog on later checks.
				UserInfoManager.getUserInfo(activity).setRealName(name);
				dismiss();
				callback.onSuccess();
			}
		});
	}

	@Override
	protected void onClose() {
		callback.onClose();
	}

	public interface Callback {
		void onSuccess();

		void onClose();
	}
}
