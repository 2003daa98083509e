/*
 * Told whether start-up succeeded, or the code and message of failure.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKInitListener {

    void onInitFailed(int resultCode, String resultMsg);

    void onInitSuccess();
}
