/*
 * Online-time hooks: per-tick seconds to accumulate, and seconds to report.
 */
package mobi.zendanix.tj.core.stat;

public interface OnlineCallback {

    void onOnlineTick(int seconds);

    void onOnlineReport(int seconds);
}
