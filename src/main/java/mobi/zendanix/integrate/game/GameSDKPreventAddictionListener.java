package mobi.zendanix.integrate.game;

public interface GameSDKPreventAddictionListener {

    /**
     * @param isSuccess whether the player passed the real-name check
     */
    void onResult(boolean isSuccess);
}
