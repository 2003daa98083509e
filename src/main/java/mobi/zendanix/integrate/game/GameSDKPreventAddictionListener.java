/*
 * Told true when real-name verification passes, false when its dialog closes.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKPreventAddictionListener {

    void onResult(boolean isSuccess);
}
