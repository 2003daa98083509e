/*
 * The game's login outcome: failure with code and message, success, or cancel.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKLoginListener {

    void onLoginFailed(int resultCode, String resultMsg);

    void onLoginSuccess(UserInfo user);

    void onLoginCancel();
}
