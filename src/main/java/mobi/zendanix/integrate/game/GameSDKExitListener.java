/*
 * Told whether the player confirmed or cancelled GameMethod's exit dialog.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKExitListener {

    void onExit(int resultCode, String resultMsg);

    void onCancel(int resultCode, String resultMsg);
}
