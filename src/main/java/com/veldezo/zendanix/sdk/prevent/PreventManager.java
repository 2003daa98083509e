/*
 * Routes real-name checks: the caller's callback is wrapped so the listener stored by
 * setPreventAddictionListener hears true or false first, then either the check passes at once or
 * RealNameDialog is shown.
 */
package com.veldezo.zendanix.sdk.prevent;

import android.app.Activity;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.prevent.dialog.RealNameDialog;

import mobi.zendanix.integrate.game.GameSDKPreventAddictionListener;

public class PreventManager {

	/**
	 * Shared across calls; when null, results reach only the per-call callback.
	 */
	private static GameSDKPreventAddictionListener preventAddictionListener;

	public static void setPreventAddictionListener(GameSDKPreventAddictionListener listener) {
		preventAddictionListener = listener;
	}

	/**
	 * An account already checked passes at once.
	 */
	public static void showRealNameDialog(Activity activity, final RealNameDialog.Callback callback, boolean closeable) {
		RealNameDialog.Callback result = new RealNameDialog.Callback() {
			@Override
			public void onSuccess() {
				if (preventAddictionListener != null) {
					preventAddictionListener.onResult(true);
				}
				callback.onSuccess();
			}

			@Override
			public void onClose() {
				if (preventAddictionListener != null) {
					preventAddictionListener.onResult(false);
				}
				callback.onClose();
			}
		};
		// A non-empty real name, which RealNameDialog stores on success, skips the dialog.
		if (!TextUtils.isEmpty(UserInfoManager.getUserInfo(activity).getRealName())) {
			result.onSuccess();
		} else {
			new RealNameDialog(activity, result, closeable).show();
		}
	}
}
