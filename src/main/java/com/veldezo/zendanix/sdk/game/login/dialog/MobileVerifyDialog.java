/*
 * Reuses the phone bind form and fills its phone field with the number stored on the current user.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.app.Activity;
import android.view.View;

import com.veldezo.zendanix.sdk.base.share.UserInfoManager;

public class MobileVerifyDialog extends PhoneBindDialog {

	public MobileVerifyDialog(Activity activity) {
		super(activity, true);
	}

	@Override
	protected View onCreateView() {
		View view = super.onCreateView();
		// Must come after super.onCreateView, which is what creates the phone field.
		phone.setText(UserInfoManager.getUserInfo(activity).getPhone());
		return view;
	}
}
