/*
 * Announcement fields, a show count and a remaining delay live in LocalStorageMain behind static
 * getters and setters that default to empty strings, 0 or 0L. startTimer runs the delay down on a
 * main-looper Handler: each tick subtracts a step, stores the remainder with setDelay and, at
 * zero, calls the callback. clear cancels the pending tick and stores 0.
 */
package com.veldezo.zendanix.sdk.game.login.notice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.util.SystemUtil;

/**
 * The stored announcement, its show count and its delay, and the timer that counts the delay down.
 */
public class NoticeManager {

	private static NoticeManager instance;

	/**
	 * Bound to the main looper, so every tick and the finish callback run on the UI thread,
	 * whichever thread called startTimer.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The one live countdown, kept so that a new start or a clear can cancel it.
	 */
	private Runnable tick;

	public static synchronized NoticeManager getInstance() {
		if (instance == null) {
			instance = new NoticeManager();
		}
		return instance;
	}

	/**
	 * Counts timeout down in steps, keeping what is left stored so that the next login resumes it,
	 * and calls finish at zero.
	 */
	public void startTimer(final long timeout, final long step, final TimerCallback callback) {
		// Cancels any countdown still running, so two timers never write the delay at once.
		handler.removeCallbacks(tick);
		tick = new Runnable() {
			private long left = timeout;

			@Override
			public void run() {
				// Example: timeout 2500 and step 1000 store 1500, then 500, then 0 on the third
				// tick, 3000 ms in, where finish runs; finish can come up to one step after the
				// timeout, and a negative remainder is stored as 0.
				left -= step;
				setDelay(SystemUtil.getContext(), Math.max(left, 0));
				if (left > 0) {
					handler.postDelayed(this, step);
				} else {
					callback.finish();
				}
			}
		};
		handler.postDelayed(tick, step);
	}

	public void clear(Context context) {
		handler.removeCallbacks(tick);
		setDelay(context, 0);
	}

	public static void saveNotice(Context context, String id, String popUpMode, String overtime, String title,
								  String content) {
		LocalStorageMain storage = LocalStorageMain.getInstance(context);
		storage.putString("notice_id", id);
		storage.putString("notice_pop_up_mode", popUpMode);
		storage.putString("notice_overtime", overtime);
		storage.putString("notice_title", title);
		storage.putString("notice_content", content);
	}

	public static String getNoticeId(Context context) {
		return LocalStorageMain.getInstance(context).getString("notice_id", "");
	}

	public static String getPopUpMode(Context context) {
		return LocalStorageMain.getInstance(context).getString("notice_pop_up_mode", "");
	}

	public static String getOvertime(Context context) {
		return LocalStorageMain.getInstance(context).getString("notice_overtime", "");
	}

	public static String getTitle(Context context) {
		return LocalStorageMain.getInstance(context).getString("notice_title", "");
	}

	public static String getContent(Context context) {
		return LocalStorageMain.getInstance(context).getString("notice_content", "");
	}

	public static int getShowCount(Context context) {
		return LocalStorageMain.getInstance(context).getInt("notice_show_count", 0);
	}

	public static void setShowCount(Context context, int count) {
		LocalStorageMain.getInstance(context).putInt("notice_show_count", count);
	}

	public static long getDelay(Context context) {
		return LocalStorageMain.getInstance(context).getLong("notice_delay", 0L);
	}

	public static void setDelay(Context context, long delay) {
		LocalStorageMain.getInstance(context).putLong("notice_delay", delay);
	}

	public interface TimerCallback {
		void finish();
	}
}
