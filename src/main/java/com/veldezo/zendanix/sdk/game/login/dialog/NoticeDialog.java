/*
 * A cancelable dialog showing a title and a text, with one button that only dismisses it; nothing
 * is reported back to the caller.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.app.Activity;
import android.view.View;

import com.veldezo.zendanix.sdk.base.util.ViewUtil;
import com.veldezo.zendanix.sdk.base.view.SdkDialog;

public class NoticeDialog extends SdkDialog {

	private final String title;
	private final String content;

	public NoticeDialog(Activity activity, String title, String content) {
		super(activity, true);
		this.title = title;
		this.content = content;
	}

	@Override
	protected View onCreateView() {
		return ViewUtil.column(activity, ViewUtil.text(activity, title), ViewUtil.text(activity, content),
				ViewUtil.button(activity, "知道了", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				}));
	}
}
