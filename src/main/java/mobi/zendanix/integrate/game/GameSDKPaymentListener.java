/*
 * Payment outcome: success, failure or cancel, each followed by onPayFinished with the raw status.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKPaymentListener {

    void onPaySuccess();

    void onPayFailed(int resultCode, String resultMsg);

    void onPayCancel();

    void onPayFinished(int resultCode, String resultMsg);
}
