/*
 * Base for the SDK's dialogs. A subclass supplies the content view and, optionally, a cancel hook;
 * show builds the Dialog on the UI thread, request sends one BaseCmd with a loading dialog, and
 * dismiss closes it. The dialog field is set only inside show's UI-thread runnable, so it stays
 * null until that has run.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.veldezo.zendanix.sdk.base.cmd.BaseCmd;
import com.veldezo.zendanix.sdk.base.cmd.BaseResult;
import com.veldezo.zendanix.sdk.base.http.HttpCallback;
import com.veldezo.zendanix.sdk.base.util.ToastUtil;
import com.veldezo.zendanix.sdk.base.util.ViewUtil;

/**
 * A dialog of the SDK that may be opened from any thread (the login chain runs off the UI
 * thread): its window is built and shown on the UI thread.
 */
public abstract class SdkDialog {

	protected final Activity activity;
	/**
	 * Null until show has run on the UI thread. A new Dialog is made on every show.
	 */
	protected Dialog dialog;
	private final boolean cancelable;
	private DialogInterface.OnDismissListener onDismissListener;

	protected SdkDialog(Activity activity, boolean cancelable) {
		this.activity = activity;
		this.cancelable = cancelable;
	}

	protected abstract View onCreateView();

	/**
	 * Called only when the dialog is cancelled, by the back key or the close button, and not on a
	 * plain dismiss.
	 */
	protected void onClose() {
	}

	protected View closeButton() {
		// Null for dialogs that cannot be cancelled, which ViewUtil.column then leaves out.
		return cancelable ? ViewUtil.button(activity, "关闭", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		}) : null;
	}

	/**
	 * Sends the dialog's one request; code "0" runs onSuccess, any other answer is shown.
	 */
	protected <P> void request(BaseCmd<P, BaseResult> cmd, P params, String loadingText, final Runnable onSuccess) {
		cmd.setShowLoading(true);
		cmd.setLoadingText(loadingText);
		cmd.execute(activity, params, new HttpCallback<BaseResult>() {
			@Override
			public void onSuccess(BaseResult t, String id) {
				// Any code other than "0", including null, shows the server's message.
				if ("0".equals(t.code)) {
					onSuccess.run();
				} else {
					ToastUtil.show(activity, t.message);
				}
			}

			@Override
			public void onFailure(int code, String result, String id) {
				// Covers network errors, non-200 answers and unparsable bodies alike, with one
				// fixed text.
				ToastUtil.show(activity, "网络错误，请稍后再试！");
			}
		});
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		// Read when show's runnable runs, so it must be set before that runnable runs.
		onDismissListener = listener;
	}

	public void show() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// No dialog is made for a finishing activity, and dialog keeps its previous value.
				if (activity.isFinishing()) {
					return;
				}
				dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// onCreateView is called here, on the UI thread, each time the dialog is shown.
				dialog.setContentView(onCreateView());
				dialog.setCancelable(cancelable);
				dialog.setOnDismissListener(onDismissListener);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						onClose();
					}
				});
				dialog.show();
			}
		});
	}

	public void dismiss() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// When dismiss runs before show's runnable, nothing has been created yet, so the
				// call does nothing.
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}
}
