package com.veldezo.zendanix.sdk.game.login.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.veldezo.zendanix.sdk.base.util.ViewUtil;
import com.veldezo.zendanix.sdk.base.view.SdkDialog;

public class LoginPopupDialog extends SdkDialog {

	private final Bitmap bitmap;
	private final String title;
	private View.OnClickListener onClickListener;

	public LoginPopupDialog(Activity activity, int linkTaxomony, int style, String link, Bitmap bitmap, String title) {
		super(activity, false);
		this.bitmap = bitmap;
		this.title = title;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		onClickListener = listener;
	}

	@Override
	protected View onCreateView() {
		ImageView image = new ImageView(activity);
		image.setImageBitmap(bitmap);
		image.setAdjustViewBounds(true);
		image.setOnClickListener(onClickListener);
		return ViewUtil.column(activity, ViewUtil.text(activity, title), image);
	}
}
