/*
 * Immutable login result for the game, built by GameMethod from the internal user's account and
 * session ID.
 */
package mobi.zendanix.integrate.game;

public class UserInfo {

    private final String loginAccount;
    private final String sessionId;

    public UserInfo(String loginAccount, String sessionId) {
        this.loginAccount = loginAccount;
        this.sessionId = sessionId;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getSessionId() {
        return sessionId;
    }
}
