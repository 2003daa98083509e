/*
 * Drives MainActivity end to end against SdkServer. Each test begins with SdkHarness.reset and the
 * login and register switches on. It then checks what reaches the game through
 * UnityPlayer.messages, what the server records as events, and which page or toast appears. start
 * blocks until GameMethod's private initSuccess is true. loginAsPlayer then stores an account so
 * login takes the automatic path instead of opening a page.
 */
package com.privozo.zombies;

import static com.privozo.zombies.SdkHarness.await;
import static com.privozo.zombies.SdkHarness.lastMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.paychannel.PayChannel;
import com.unity3d.player.UnityPlayer;
import com.veldezo.zendanix.sdk.base.constant.Constants.StorageKey;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.util.AccountStorage;
import com.veldezo.zendanix.sdk.base.util.CommonUtil;
import com.veldezo.zendanix.sdk.game.login.activity.LoginActivity;
import com.veldezo.zendanix.sdk.game.login.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.integrate.game.method.GameMethod;
import stubs.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The pay test's role test swaps this level 7 for 8, and removes guildName, to drive the level
     * report.
     */
    static final String ROLE = "{\"ucid\":\"r1\",\"level\":\"7\",\"userName\":\"Ann\",\"serverId\":\"3\",\"serverName\":\"S3\","
            + "\"guildName\":\"G\",\"vip\":\"1\",\"createTime\":\"1700000000\",\"accountId\":\"a1\"}";
    /**
     * The short keys a and d are used as they stand. d is 600, which the pay test reads back as
     * the order event's totalFee.
     */
    static final String PAY = "{\"a\":\"p1\",\"productName\":\"Gems\",\"productDesc\":\"60 gems\",\"ucid\":\"r1\","
            + "\"userName\":\"Ann\",\"level\":\"7\",\"vip\":\"1\",\"d\":\"600\",\"serverId\":\"3\",\"serverName\":\"S3\"}";

    SdkServer server;
    MainActivity game;

    @Before
    public void setUp() throws Exception {
        server = SdkHarness.reset();
        server.setSwitch("login", "1");
        server.setSwitch("register", "1");
    }

    void start() throws Exception {
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // await keeps idling the looper until the reflected field reads true, or fails after five
        // seconds.
        await(() -> (Boolean) SdkHarness.field(GameMethod.getInstance(), "initSuccess"));
    }

    /** A stored account that auto-login takes, as a login on the page leaves it. */
    void loginAsPlayer() throws Exception {
        // The account is stored on the server and locally. FIRST_LAUNCH false and a current
        // LAST_LOGIN_TIME are set because auto-login is refused on a first launch or after seven
        // days, as LoginManagerTest shows.
        server.addAccount("player1", "secret1");
        AccountStorage.saveAccountInfo(RuntimeEnvironment.getApplication(), "player1", "secret1");
        LocalStorageMain storage = LocalStorageMain.getInstance(RuntimeEnvironment.getApplication());
        storage.putString(StorageKey.FIRST_LAUNCH, "false");
        storage.putString(StorageKey.LAST_LOGIN_TIME, CommonUtil.getCurrentTime());
        game.login();
        await(() -> lastMessage().contains("sdkLoginSuccess"));
    }

    @Test
    public void startInitialisesTheSdkAndLoginOpensThePage() throws Exception {
        start();
        game.login();
        // Idling runs the posted login work. The first activity started is then RegisterActivity,
        // not LoginActivity.
        shadowOf(game.getMainLooper()).idle();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void initFailsWithoutServerAndLoginIsRefused() throws Exception {
        // With the server stopped before the activity is built, initialisation fails with a toast.
        // The later login is refused with its own toast instead of opening a page.
        SdkServer.stop();
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> "初始化失败".equals(ShadowToast.getTextOfLatestToast()));
        game.login();
        shadowOf(game.getMainLooper()).idle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginReachesTheGameWithAccountAndSession() throws Exception {
        start();
        loginAsPlayer();
        // The regex strips everything up to the first ( and a trailing ). For example,
        // X.sdkLoginSuccess({...}) leaves {...}.
        JsonObject login = JsonParser.parseString(lastMessage().replaceAll("^[^(]*\\(|\\)$", "")).getAsJsonObject();
        assertEquals("player1", login.get("login_account").getAsString());
        // The session id must equal the one the server issued to player1.
        assertEquals(server.account("player1").get("sessionId").getAsString(), login.get("session_id").getAsString());
    }

    @Test
    public void payIsUnpaidUnlessTheChannelPays() throws Exception {
        start();
        // Under the UNPAID answer that reset sets, a pay ends with the exitPay() message.
        game.pay(PAY);
        await(() -> lastMessage().endsWith("exitPay()"));
        // After PAID, the extended request adds c, e, f, h and i. c is the order id the pay event
        // must carry as cpOrderId.
        PayChannel.setAnswer(PayChannel.PAID);
        game.pay(PAY.replace("}", ",\"c\":\"order-9\",\"e\":\"x\",\"f\":\"http://n\",\"h\":\"1\",\"i\":\"2\"}"));
        await(() -> lastMessage().endsWith("PaySuccess()"));
        // The server event arrives separately from the game message, so it is awaited on its own.
        await(() -> server.events("pay").size() == 1);
        assertEquals("order-9", server.events("pay").get(0).getAsJsonObject("values").get("cpOrderId").getAsString());
        assertEquals("600", server.events("order").get(0).getAsJsonObject("values").get("totalFee").getAsString());
    }

    @Test
    public void roleTypeChoosesTheReportWithTheLoginAccountAsOpenId() throws Exception {
        start();
        // Before any login, the createRole event carries no openId.
        game.createRole(ROLE);
        await(() -> server.events("createRole").size() == 1);
        assertFalse(server.events("createRole").get(0).getAsJsonObject("values").has("openId"));
        loginAsPlayer();
        game.enterServer(ROLE);
        // Level 7 becomes 8, which produces a level event, and dropping guildName makes its
        // sociaty an empty string.
        game.reportRoleData(ROLE.replace("\"7\"", "\"8\"").replace("\"guildName\":\"G\",", ""));
        await(() -> server.events("level").size() == 1);
        // After login, openId is the login account player1.
        assertEquals("player1", server.events("enterServer").get(0).getAsJsonObject("values").get("openId").getAsString());
        assertEquals("8", server.events("level").get(0).get("level").getAsString());
        assertEquals("", server.events("level").get(0).getAsJsonObject("values").get("sociaty").getAsString());
    }

    @Test
    public void logoutNeedsALoggedInUserAndStopsAutoLogin() throws Exception {
        start();
        // With no logged-in user, logout only shows its failure toast.
        game.logout();
        shadowOf(game.getMainLooper()).idle();
        assertEquals("登出失败", ShadowToast.getTextOfLatestToast());
        loginAsPlayer();
        game.logout();
        // A real logout answers the game with switchAccountSuccess(false).
        await(() -> lastMessage().endsWith("switchAccountSuccess(false)"));
        // Even though the account is still stored, logout has stopped auto-login, so login opens
        // LoginActivity.
        game.login();
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitAsksThePlayerThenTellsTheGame() throws Exception {
        start();
        // The first exit is cancelled with the negative button and must send nothing.
        game.exit();
        shadowOf(game.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        game.exit();
        shadowOf(game.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(game.getMainLooper()).idle();
        assertEquals("SDKManager.exitByUnity()", lastMessage());
        // A single message in all shows that the cancelled exit sent none.
        assertEquals(1, UnityPlayer.messages.size());
        assertTrue(game.isFinishing());
    }
}
