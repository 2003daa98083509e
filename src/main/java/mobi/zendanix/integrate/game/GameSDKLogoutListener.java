/*
 * Told whether logout succeeded; failure comes with a code and message.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKLogoutListener {

    void onLogoutSuccess();

    void onLogoutFailed(int resultCode, String resultMsg);
}
