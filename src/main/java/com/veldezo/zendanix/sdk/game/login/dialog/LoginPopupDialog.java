/*
 * Shows a title above a given bitmap. Tapping the image opens link with a VIEW intent when the
 * link is non-empty, then always calls the listener given to setOnClickListener.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.veldezo.zendanix.sdk.base.util.ViewUtil;
import com.veldezo.zendanix.sdk.base.view.SdkDialog;

public class LoginPopupDialog extends SdkDialog {

	private final String link;
	private final Bitmap bitmap;
	private final String title;
	private View.OnClickListener onClickListener;

	public LoginPopupDialog(Activity activity, int linkTaxomony, int style, String link, Bitmap bitmap, String title) {
		super(activity, false);
		this.link = link;
		this.bitmap = bitmap;
		this.title = title;
	}

	/**
	 * Must be called before the image can be tapped, because the click handler calls this listener
	 * without checking for null.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		onClickListener = listener;
	}

	@Override
	protected View onCreateView() {
		ImageView image = new ImageView(activity);
		image.setImageBitmap(bitmap);
		// Keeps the image's aspect ratio when its bounds are adjusted to fit.
		image.setAdjustViewBounds(true);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(link)) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				}
				onClickListener.onClick(v);
			}
		});
		return ViewUtil.column(activity, ViewUtil.text(activity, title), image);
	}
}
