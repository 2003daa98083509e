/*
 * Tests LoginManager directly on a bare Activity. After SdkHarness.reset, SystemUtil, TjManager
 * and a login param for this device are set up by hand. Results collect as strings in heard: the
 * game listener adds success or cancel, and the callback adds login or a failure text, so tests
 * await a string. Other checks read SdkServer's events and accounts, stored preferences and the
 * front dialog, covering auto-login, one-tap phone registration, error reporting, the welcome
 * chain, notices and the login popups.
 */
package com.veldezo.zendanix.sdk.game.login;

import static com.privozo.zombies.SdkHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.privozo.zombies.SdkHarness;
import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.constant.Constants.ConfigKey;
import com.veldezo.zendanix.sdk.base.constant.Constants.StorageKey;
import com.veldezo.zendanix.sdk.base.http.HttpCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.AccountStorage;
import com.veldezo.zendanix.sdk.base.util.CommonUtil;
import com.veldezo.zendanix.sdk.base.util.StorageUtil;
import com.veldezo.zendanix.sdk.base.util.SystemUtil;
import com.veldezo.zendanix.sdk.game.login.activity.LoginActivity;
import com.veldezo.zendanix.sdk.game.login.callback.LoginCallback;
import com.veldezo.zendanix.sdk.game.login.listener.GameSDKLoginListener;
import com.veldezo.zendanix.sdk.game.login.notice.NoticeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.tj.TjManager;
import mobi.zendanix.tj.ZendaNixTjEventInfo;
import stubs.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    SdkServer server;
    Activity activity;
    LoginManager manager;
    SDKLoginParam param = new SDKLoginParam();
    LocalStorageMain storage;
    /**
     * Shared by both listeners, so a test can await any outcome by its text.
     */
    final List<String> heard = new ArrayList<>();

    final GameSDKLoginListener game = new GameSDKLoginListener() {
        public void onLoginSuccess(UserInfo user) { heard.add("success " + user.getLoginAccount()); }
        public void onLoginCancel() { heard.add("cancel"); }
        public void onPause() { }
    };
    final LoginCallback callback = new LoginCallback() {
        public void onLoginSuccess(UserInfo user, String id) { heard.add("login " + user.getLoginAccount()); }
        public void onFailure(int code, String result, String id) { heard.add(result); }
    };

    @Before
    public void setUp() throws Exception {
        server = SdkHarness.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SystemUtil.init(activity);
        TjManager.getInstance().create(activity.getApplication(), new ZendaNixTjEventInfo());
        storage = LocalStorageMain.getInstance(activity);
        // The device id also keys the stored phone info read later.
        param.login = "1";
        param.register = "1";
        param.deviceId = CommonParams.create(activity).deviceId;
        manager = LoginManager.getInstance(activity);
    }

    /**
     * Meets the three conditions auto-login needs: stored credentials, not a first launch, and a
     * recent last login.
     */
    void storeAccount() {
        server.addAccount("ann", "pw1234");
        AccountStorage.saveAccountInfo(activity, "ann", "pw1234");
        storage.putString(StorageKey.FIRST_LAUNCH, "false");
        storage.putString(StorageKey.LAST_LOGIN_TIME, CommonUtil.getCurrentTime());
    }

    UserInfo user(String account, String openId) {
        UserInfo user = new UserInfo();
        user.setLoginAccount(account);
        user.setOpenId(openId);
        // cu-<account> is what setVipGifts is keyed by, for example cu-ann.
        user.setCoreUser("cu-" + account);
        return user;
    }

    @Test
    public void autoLoginWithPhoneAndLoginAuth() throws Exception {
        storeAccount();
        // The phone account has an empty password, and its loginAuth is stored as the phone login.
        // Auto-login succeeds with the phone number, even though ann is stored too.
        JsonObject phone = server.addAccount("13800000000", "");
        AccountStorage.savePhoneLoginInfo(activity, "13800000000", phone.get("loginAuth").getAsString());
        manager.login(activity, param, game);
        await(() -> heard.contains("success 13800000000"));
    }

    @Test
    public void autoLoginRefusedOnFirstLaunchWhenStoppedOrAfterSevenDays() throws Exception {
        // Replacing the four-digit year makes the last login years old, whatever the current time
        // is.
        String eightDaysAgo = CommonUtil.getCurrentTime().replaceFirst("^\\d{4}", "2000");
        for (String[] refusal : new String[][]{{StorageKey.FIRST_LAUNCH, "true"}, {StorageKey.STOP_AUTO_LOGIN, "true"},
                {StorageKey.LAST_LOGIN_TIME, eightDaysAgo}}) {
            storeAccount();
            // storeAccount resets FIRST_LAUNCH and LAST_LOGIN_TIME each round but not
            // STOP_AUTO_LOGIN. STOP_AUTO_LOGIN is therefore set back to false by hand, or it would
            // refuse the later rounds.
            storage.putString(refusal[0], refusal[1]);
            manager.login(activity, param, game);
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            storage.putString(StorageKey.STOP_AUTO_LOGIN, "false");
        }
        // A refusal only opens the page and never reaches the listener.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void oneTapRegisterThenLoginTakesThePhonePath() throws Exception {
        // The server maps this device to a phone number, so the auth request yields it and
        // registerFast registers and logs in with it.
        server.setDevicePhone(param.deviceId, "13700000000");
        manager.login(activity, param, game);
        manager.requestTianYiAuth(activity, new HttpCallback<String>() {
            public void onSuccess(String phone, String id) { manager.registerFast(activity, phone, callback, id); }
            public void onFailure(int code, String result, String id) { heard.add(result); }
        }, 1, "");
        await(() -> heard.contains("login 13700000000"));
        // After the welcome step, the device's phone info holds PHONE_REGISTERED true, and the
        // next login succeeds by phone without a page.
        manager.showLoginWelcome(LoginManager.FAST_REGISTER_FAIL, UserInfoManager.getUserInfo(activity), "");
        assertEquals("true", AccountStorage.getPhoneInfo(activity, param.deviceId).get(ConfigKey.PHONE_REGISTERED));
        manager.login(activity, param, game);
        await(() -> heard.contains("success 13700000000"));
        // A key the server did not register makes a signature error, which drops the stored phone.
        AccountStorage.savePhoneInfo(activity, param.deviceId, "13700000000", "true", "forged");
        manager.registerFast(activity, "13700000000", new LoginCallback() {
            public void onLoginSuccess(UserInfo user, String id) { }
            public void onFailure(int code, String result, String id) {
                manager.handleLoginError(LoginManager.FAST_REGISTER_FAIL, code, result, id);
            }
        }, "");
        // handleLoginError replaces the stored phone with none.
        await(() -> "none".equals(AccountStorage.getPhoneInfo(activity, param.deviceId).get(ConfigKey.PHONE)));
    }

    @Test
    public void loginErrorsReportTheCountOfTheirIdAndOpenThePage() throws Exception {
        manager.login(activity, param, game);
        // The part of the id after the comma is the count sent with the click event, 3 and then 4.
        // The message loses its hyphen, so 邮箱错误-E12 becomes 邮箱错误E12.
        manager.handleLoginError(LoginManager.LOGIN_FAIL_PAGE, -1, "账号/密码错误", "1700000000000,3");
        manager.handleLoginError(LoginManager.RETRIEVE_PASSWORD, -1, "邮箱错误-E12", "1700000000000,4");
        // flushEvents sends the queued click events now instead of later.
        TjManager.getInstance().flushEvents();
        await(() -> server.events("click").size() == 2);
        JsonObject values = server.events("click").get(1).getAsJsonObject("values");
        assertEquals("4", values.get("count").getAsString());
        assertEquals("邮箱错误E12", values.get("message").getAsString());
        // OPEN_LOGIN_PAGE with empty text opens LoginActivity.
        manager.handleLoginError(LoginManager.OPEN_LOGIN_PAGE, -1, "", "");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void welcomeChainEndsWithTheUserListNewestFirstAndQuickBindOnceInThreeDays() throws Exception {
        // The stored order is a, b, c. Welcoming b moves it to the front, giving b, a, c.
        List<UserInfo> users = new ArrayList<>(List.of(user("a", "1"), user("b", "2"), user("c", "3")));
        StorageUtil.putString(activity, ConfigKey.USER_LIST, UserInfoManager.list2String(new ArrayList<>(users)));
        manager.login(activity, param, game);
        UserInfoManager.setUserInfo(activity, users.get(1));
        manager.showLoginWelcome(LoginManager.OPEN_LOGIN_PAGE, users.get(1), "");
        // The first welcome offers quick bind. The second, within three days, goes straight on to
        // the real-name form.
        await(() -> SdkHarness.frontShows("一键绑定"));
        manager.showLoginWelcome(LoginManager.OPEN_LOGIN_PAGE, users.get(1), "");
        await(() -> SdkHarness.frontShows("真实姓名"));
        List<UserInfo> stored = UserInfoManager.srting2List(StorageUtil.getString(activity, ConfigKey.USER_LIST));
        assertEquals(List.of("b", "a", "c"), stored.stream().map(UserInfo::getLoginAccount).toList());
    }

    /**
     * Returns non-null whenever the latest dialog is still showing.
     */
    String shownNotice() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(SdkHarness.find(dialog.getWindow().getDecorView(), "News"));
    }

    @Test
    public void announcementModesFollowTheNoticeRules() throws Exception {
        manager.login(activity, param, game);
        server.setNotice("n1", "2", "2099-01-01 00:00:00", "News", "Body");
        // The show count rises by one per fetch and is awaited, so each fetch has finished before
        // the check. The first notice shows only on the third fetch.
        for (int login = 1; login <= 3; login++) {
            manager.fetchAnnouncement(user("ann", "1"));
            int count = login;
            await(() -> count == NoticeManager.getShowCount(activity));
            assertEquals(login == 3, shownNotice() != null);
        }
        ShadowDialog.getLatestDialog().dismiss();
        // The second notice is stored by id but not shown at once.
        server.setNotice("n2", "3", "2099-01-01 00:00:00", "News", "Body");
        manager.fetchAnnouncement(user("ann", "1"));
        await(() -> "n2".equals(NoticeManager.getNoticeId(activity)));
        assertNull(shownNotice());
        // Twenty minutes of looper time pass before the delayed notice appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        assertTrue(shownNotice() != null);
    }

    @Test
    public void loginImageThenVipGiftBannerEveryFifteenDays() throws Exception {
        // The popup image is a real asset, so the image decodes.
        server.setLoginPop("Welcome", "http://127.0.0.1/", Files.readAllBytes(Path.of("src/main/assets/zendanix_login_progress_bg.png")));
        manager.login(activity, param, game);
        UserInfo user = user("ann", "1");
        user.setMobile("13600000000");
        user.setRealName("Ann");
        UserInfoManager.setUserInfo(activity, user);
        server.setVipGifts("cu-ann", 2);
        manager.showLoginImage(user);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        ViewGroup column = (ViewGroup) SdkHarness.find(popup.getWindow().getDecorView(), "Welcome").getParent();
        // Drains the earlier started activity, so the next read is the link's intent.
        shadowOf(activity).getNextStartedActivity();
        // The view after the title in its column opens the popup's link.
        column.getChildAt(1).performClick();
        assertEquals("http://127.0.0.1/", shadowOf(activity).getNextStartedActivity().getDataString());
        // The float advertisement follows the popup. It is cleared here so that any banner from
        // the next welcome would show.
        await(() -> manager.floatAdvertisementView != null);
        manager.floatAdvertisementView = null;
        // A second welcome completes the login, leaving two entries in heard. Within fifteen days
        // it brings no VIP gift banner back.
        manager.showLoginWelcome(LoginManager.OPEN_LOGIN_PAGE, user, "");
        await(() -> heard.size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(manager.floatAdvertisementView);
    }
}
