/*
 * Banner added over an activity's content, with a text and a close button in one row. Call
 * setContent and the click setters before or after show; show adds the banner to the activity, and
 * close removes it. Placement is fixed in the constructor, and show only adds a bottom margin when
 * the navigation bar is showing.
 */
package com.veldezo.zendanix.sdk.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.util.ResourceUtil;
import com.veldezo.zendanix.sdk.base.util.ViewUtil;

public class FloatAdvertisementView {

	/**
	 * Static, so the value is shared by every banner; it only affects banners shown after it is
	 * set.
	 */
	private static boolean navigationIsShow;

	private final Context context;
	private final LinearLayout layout;
	private final TextView text;
	private final boolean atTop;

	/**
	 * @param landscape a landscape banner takes half the width
	 * @param atTop     at the top of the screen, else at the bottom
	 * @param close     the close button's listener
	 */
	public FloatAdvertisementView(Context context, boolean landscape, boolean atTop, View.OnClickListener close) {
		this.context = context;
		this.atTop = atTop;
		text = new TextView(context);
		// A width of 0 with weight 1 gives the text all the space the close button leaves.
		text.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		layout = new LinearLayout(context);
		layout.setBackgroundColor(Color.WHITE);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(text);
		layout.addView(ViewUtil.button(context, "关闭", close));
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// Width in pixels; for example, a landscape banner on a 1920-pixel-wide screen is 960
		// pixels wide.
		layout.setLayoutParams(new FrameLayout.LayoutParams(landscape ? width / 2 : width,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | (atTop ? Gravity.TOP : Gravity.BOTTOM)));
	}

	/**
	 * Whether the navigation bar shows: a banner at the bottom then stays above it.
	 */
	public static void setNavigationIsShow(boolean show) {
		navigationIsShow = show;
	}

	/**
	 * @param highlightLink the words after the last "，" are shown in linkColor
	 */
	public void setContent(String content, int color, boolean highlightLink, int size, int gravity, int linkColor) {
		SpannableString span = new SpannableString(content);
		// Searches for the full-width comma. When there is none, lastIndexOf gives -1 and link 0,
		// so no part is highlighted. In "A，B", link is 2 and only "B" is colored.
		int link = content.lastIndexOf('，') + 1;
		if (highlightLink && link > 0) {
			span.setSpan(new ForegroundColorSpan(linkColor), link, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		text.setText(span);
		text.setTextColor(color);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		text.setGravity(gravity);
	}

	public void setOnClickListener(View.OnClickListener listener) {
		text.setOnClickListener(listener);
	}

	public void setOnClickable(boolean clickable) {
		text.setClickable(clickable);
	}

	public void show() {
		// The margin is set on the banner's own layout params, so it stays on them after it has
		// been set.
		if (!atTop && navigationIsShow) {
			((FrameLayout.LayoutParams) layout.getLayoutParams()).bottomMargin = ResourceUtil.getDip(context, 48);
		}
		((Activity) context).addContentView(layout, layout.getLayoutParams());
	}

	/**
	 * When the banner is not attached, close does nothing, so a second call has no effect.
	 */
	public void close() {
		if (layout.getParent() != null) {
			((ViewGroup) layout.getParent()).removeView(layout);
		}
	}
}
