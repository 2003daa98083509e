/*
 * Runs a repeating one-minute tick on its own HandlerThread. Each tick calls onOnlineTick(60), and
 * every tenth tick also calls onOnlineReport(600). start creates the thread and queues the first
 * tick one minute later. stop removes any pending tick, quits the thread and resets the count.
 */
package mobi.zendanix.tj.core.stat;

import android.os.Handler;
import android.os.HandlerThread;

public class OnlineTimer {

    public static final long ONE_SECOND_MILLIS = 1000;

    public static final long ONE_MINUTE_MILLIS = ONE_SECOND_MILLIS * 60;

    public static final long TEN_MINUTES_MILLIS = ONE_MINUTE_MILLIS * 10;

    public static final String TAG = "OnlineHandler:";

    private Handler handler;

    private HandlerThread thread;

    private OnlineCallback callback;

    private int minuteCount = 0;

    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {

            // The tick posts itself again before running the callbacks, so the next tick is queued
            // one minute from the start of this one.
            handler.postDelayed(this, ONE_MINUTE_MILLIS);

            if (callback != null) {
                callback.onOnlineTick(60);
            }

            minuteCount++;
            // After the tenth tick, 10 × 60000 ≥ 600000, so the count resets and a 600-second
            // report is sent.
            if (minuteCount * ONE_MINUTE_MILLIS >= TEN_MINUTES_MILLIS) {
                minuteCount = 0;

                if (callback != null) {
                    callback.onOnlineReport(600); // 十分钟
                }
            }

        }
    };

    public void start(OnlineCallback onlineCallback) {

        // Each start builds a new thread and handler; stop quits only the most recent one.
        thread = new HandlerThread("online");
        thread.start();

        handler = new Handler(thread.getLooper());
        minuteCount = 0;
        callback = onlineCallback;
        handler.postDelayed(tickRunnable, ONE_MINUTE_MILLIS);
    }

    public void stop() {

        minuteCount = 0;
        if (handler != null) {
            handler.removeCallbacks(tickRunnable);
        }

        if (thread != null) {
            thread.quit();
        }
    }

}
