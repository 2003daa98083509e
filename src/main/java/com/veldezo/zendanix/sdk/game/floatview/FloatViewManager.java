/*
 * Puts a small "SDK" button on the game activity; tapping it opens a one-item dialog whose item
 * starts the real-name dialog. showFloatView first installs two listeners on the shared login
 * param, so other code can toggle the red-point flag or open the menu, and then creates or reuses
 * the button on the UI thread. The static button, menu and flag are shared by every call. The flag
 * is read only when a menu is built, so a change while a menu is open appears on its next opening.
 * hideFloatView dismisses the menu and then hides the button without removing it.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.ViewUtil;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.SDKLoginParam;
import com.veldezo.zendanix.sdk.prevent.PreventManager;
import com.veldezo.zendanix.sdk.prevent.dialog.RealNameDialog;

/**
 * The float button over the game after a login, and its menu: the account and the real-name
 * entry, with a red point while the check is open.
 */
public class FloatViewManager {

	/**
	 * Kept across calls so a later show on the same activity reuses it and hideFloatView can reach
	 * it.
	 */
	private static Button floatButton;
	/**
	 * Only the most recently built dialog; earlier ones are no longer referenced here.
	 */
	private static AlertDialog menu;
	/**
	 * Set by the login param's listener and by a successful real-name check; read only when the
	 * menu is built.
	 */
	private static boolean redPoint;

	public static void showFloatView(final Activity activity) {
		SDKLoginParam param = LoginManager.getInstance(activity).getLoginParam(activity);
		param.onCertifitionRedPoitListener = new SDKLoginParam.OnCertifitionRedPoitListener() {
			@Override
			public void onShow() {
				redPoint = true;
			}

			@Override
			public void onHide() {
				redPoint = false;
			}
		};
		param.onSkipToFloatViewListener = new SDKLoginParam.OnSkipToFloatViewListener() {
			@Override
			public void onSkip(int page) {
				// The page argument is ignored; every skip request opens the same menu.
				showMenu(activity);
			}
		};
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A button built for another activity is not reused; a new one is created and
				// added to this activity, so repeated calls on one activity keep a single button.
				if (floatButton == null || floatButton.getContext() != activity) {
					floatButton = ViewUtil.button(activity, "SDK", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showMenu(activity);
						}
					});
					activity.addContentView(floatButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
				}
				// Needed on every call because hideFloatView only sets the button to GONE.
				floatButton.setVisibility(View.VISIBLE);
			}
		});
	}

	private static void showMenu(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A new dialog is built on each opening, and the ● mark is fixed into the item
				// text at that moment from the current redPoint.
				menu = new AlertDialog.Builder(activity)
						.setTitle("账号：" + UserInfoManager.getUserInfo(activity).getLoginAccount())
						.setItems(new String[]{"实名认证" + (redPoint ? " ●" : "")}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// On success the red point is cleared for the next menu; closing
								// leaves it unchanged.
								PreventManager.showRealNameDialog(activity, new RealNameDialog.Callback() {
									@Override
									public void onSuccess() {
										redPoint = false;
									}

									@Override
									public void onClose() {
									}
								}, true);
							}
						}).show();
			}
		});
	}

	public static void hideFloatView(final Activity activity) {
		// Both steps are posted to the UI thread with the dismiss first, so the menu goes before
		// the button is hidden.
		hideFloatMenu(activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (floatButton != null) {
					floatButton.setVisibility(View.GONE);
				}
			}
		});
	}

	public static void hideFloatMenu(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (menu != null) {
					menu.dismiss();
				}
			}
		});
	}
}
