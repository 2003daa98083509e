/*
 * Drives the SDK's login, registration, activation-code, real-name, phone-binding, notice-timer
 * and float-menu screens under Robolectric against SdkServer, checking toasts, stored values and
 * what the game's login listener receives. setUp resets the harness and server, builds a plain
 * game Activity, initialises SystemUtil and TjManager with it, seeds the account ann/pw1234 and
 * starts a login whose listener writes each outcome into heard. Each test then opens a page or
 * dialog, fills fields through type, clicks views that find returns for their texts, and waits
 * with await on a toast text, on heard or on stored state.
 */
package com.veldezo.zendanix.sdk.game.login.activity;

import static com.privozo.zombies.SdkHarness.await;
import static com.privozo.zombies.SdkHarness.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.privozo.zombies.SdkHarness;
import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.constant.Constants.ConfigKey;
import com.veldezo.zendanix.sdk.base.constant.Constants.IntentExtra;
import com.veldezo.zendanix.sdk.base.constant.Constants.StorageKey;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.AccountStorage;
import com.veldezo.zendanix.sdk.base.util.SystemUtil;
import com.veldezo.zendanix.sdk.game.floatview.FloatViewManager;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.SDKLoginParam;
import com.veldezo.zendanix.sdk.game.login.dialog.ActivateCodeDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.MobileQuickBindDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.PhoneBindDialog;
import com.veldezo.zendanix.sdk.game.login.listener.GameSDKLoginListener;
import com.veldezo.zendanix.sdk.game.login.notice.NoticeManager;
import com.veldezo.zendanix.sdk.prevent.PreventManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.zendanix.tj.TjManager;
import mobi.zendanix.tj.ZendaNixTjEventInfo;
import stubs.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * Taken from SdkHarness.reset in each setUp; tests add accounts, activation codes and device
     * phones to it before the SDK asks for them.
     */
    SdkServer server;
    Activity game;
    /**
     * One login setting object per test: setUp sets login and register to "1" and the device id,
     * the alternate-login test switches login to "2" on this same object, and the quick-bind step
     * registers the device phone under its deviceId.
     */
    SDKLoginParam param = new SDKLoginParam();
    /**
     * Ordered record of callbacks such as "success <account>", "cancel", "code <status>" and
     * "prevent <result>"; some tests assert its whole contents and order, not just membership.
     */
    final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SdkHarness.reset();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SystemUtil.init(game);
        TjManager.getInstance().create(game.getApplication(), new ZendaNixTjEventInfo());
        param.login = "1";
        param.register = "1";
        // The quick-bind step later calls setDevicePhone with this same id.
        param.deviceId = CommonParams.create(game).deviceId;
        server.addAccount("ann", "pw1234");
        // The listener only records; onPause is left empty. The alternate-login test takes this
        // listener back out of LoginManager.gameSDKLoginListener to reuse it.
        LoginManager.getInstance(game).login(game, param, new GameSDKLoginListener() {
            public void onLoginSuccess(UserInfo user) { heard.add("success " + user.getLoginAccount()); }
            public void onLoginCancel() { heard.add("cancel"); }
            public void onPause() { }
        });
    }

    /**
     * When find returns null for the label, as it can (see the close-view check), setText throws
     * NullPointerException and the test fails here.
     */
    static void type(View screen, String field, String text) {
        find(screen, field).setText(text);
    }

    /**
     * The decor view is the root handed to find, so views anywhere in the page's window can be
     * matched.
     */
    static View screenOf(Activity page) {
        return page.getWindow().getDecorView();
    }

    /**
     * Idles the main looper first so a dialog shown by the last click is in front. Tests call this
     * again after each click instead of keeping the view, because the front dialog changes, e.g.
     * from the login dialog to the real-name dialog.
     */
    static View dialogScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        return SdkHarness.frontDialog().getWindow().getDecorView();
    }

    @Test
    public void loginPageWithPasswordOrSmsCode() throws Exception {
        // The extra's text is what the first assert expects to find on the page.
        Intent intent = new Intent(game, LoginActivity.class).putExtra(IntentExtra.REMARK_MSG_RESULT_TEXT, "用户协议");
        Activity page = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        View screen = screenOf(page);
        assertNotNull(find(screen, "用户协议"));
        type(screen, "账号", "ann");
        type(screen, "密码", "wrong");
        find(screen, "登录").performClick();
        // The wrong password must give the error toast before the same screen is reused with the
        // right one.
        await(() -> "账号/密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, "密码", "pw1234");
        find(screen, "登录").performClick();
        await(() -> heard.contains("success ann"));
        // Success finishes the page and keeps the typed password in AccountStorage.
        assertTrue(page.isFinishing());
        assertEquals("pw1234", AccountStorage.getAccountInfo(page).get(ConfigKey.PASSWORD));

        // A fresh LoginActivity from the same intent for the SMS path, as the first one is
        // finishing.
        screen = screenOf(Robolectric.buildActivity(LoginActivity.class, intent).setup().get());
        find(screen, "获取验证码").performClick();
        await(() -> "请输入手机号".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, "手机号", "13500000000");
        // 000000 can never match: the server only holds a code after a send, and its codes are
        // 100000 + nextInt(900000), i.e. 100000 to 999999.
        type(screen, "验证码", "000000");
        find(screen, "短信登录").performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        find(screen, "获取验证码").performClick();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The SMS code is only printed, so it is read from the server's private smsCodes map
        // through SdkHarness.field.
        type(screen, "验证码", (String) ((Map<?, ?>) SdkHarness.field(server, "smsCodes")).get("13500000000"));
        find(screen, "短信登录").performClick();
        await(() -> heard.contains("success 13500000000"));
        // A phone login stores login mode 1 and the loginAuth the server made for the new phone
        // account, whose login account is the number itself.
        assertEquals(1, LocalStorageMain.getInstance(game).getInt(StorageKey.PHONE_LOGIN_MODE, 0));
        assertEquals(server.account("13500000000").get("loginAuth").getAsString(),
                AccountStorage.getPhoneLoginInfo(game).get("loginAuth"));
    }

    @Test
    public void registerPageWithAccountWelcomesItAndBackCancels() throws Exception {
        View screen = screenOf(Robolectric.buildActivity(RegisterActivity.class).setup().get());
        type(screen, "账号", "ann");
        type(screen, "密码", "pw1234");
        find(screen, "注册").performClick();
        // ann exists since setUp, so register is refused; the expected toast carries the server's
        // message with the account appended.
        await(() -> "账号已存在-(loginAccount = ann)".equals(ShadowToast.getTextOfLatestToast()));
        // carol (5 characters) with the still-typed pw1234 (6) meets the server's minimums of 4
        // and 6.
        type(screen, "账号", "carol");
        find(screen, "注册").performClick();
        await(() -> heard.contains("success carol"));
        // The welcome is a toast with its own view, so its text is looked up inside that view.
        assertNotNull(find(ShadowToast.getLatestToast().getView(), "carol，欢迎回来！"));

        // Back on a register page must leave cancel as the last entry, after the earlier success.
        Robolectric.buildActivity(RegisterActivity.class).setup().get().onBackPressed();
        assertEquals("cancel", heard.get(heard.size() - 1));
    }

    @Test
    public void activationCodeDialogGivesOneForAValidCodeAndMinusOneWhenClosed() throws Exception {
        // Only OPEN-1 is known to the server, so NOPE gives the invalid-code toast first.
        server.addActivationCode("OPEN-1");
        ActivateCodeDialog.Callback callback = status -> heard.add("code " + status);
        new ActivateCodeDialog(game, callback).show();
        type(dialogScreen(), "激活码", "NOPE");
        find(dialogScreen(), "激活").performClick();
        await(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        type(dialogScreen(), "激活码", "OPEN-1");
        find(dialogScreen(), "激活").performClick();
        await(() -> heard.contains("code 1"));
        // A second dialog closed through its close view reports -1 to the same callback.
        new ActivateCodeDialog(game, callback).show();
        find(dialogScreen(), "关闭").performClick();
        await(() -> heard.contains("code -1"));
    }

    @Test
    public void alternateLoginThenRealNameCheckAndPhoneBinds() throws Exception {
        // Sets mobile on the server's own account object; later login answers are copied from it,
        // so they carry this number.
        server.account("ann").addProperty("mobile", "13300000000");
        PreventManager.setPreventAddictionListener(isSuccess -> heard.add("prevent " + isSuccess));
        param.login = "2";
        // The listener is taken out of the static field and the field cleared before logging in
        // again with it and login "2".
        GameSDKLoginListener listener = LoginManager.gameSDKLoginListener;
        LoginManager.gameSDKLoginListener = null;
        LoginManager.getInstance(game).login(game, param, listener);
        type(dialogScreen(), "账号", "ann");
        type(dialogScreen(), "密码", "pw1234");
        find(dialogScreen(), "登录").performClick();
        // The real-name dialog follows the successful login, so the test waits for its field
        // rather than for heard.
        await(() -> SdkHarness.frontShows("真实姓名"));
        type(dialogScreen(), "真实姓名", "安娜");
        // 12345 fails the server's rule of 17 digits followed by a digit or X; 11010519491231002X
        // has 17 digits then X and passes.
        type(dialogScreen(), "身份证号", "12345");
        find(dialogScreen(), "提交").performClick();
        await(() -> "姓名或身份证号不正确".equals(ShadowToast.getTextOfLatestToast()));
        type(dialogScreen(), "身份证号", "11010519491231002X");
        find(dialogScreen(), "提交").performClick();
        await(() -> heard.contains("prevent true"));
        // The exact list proves success reached the game before the prevent-addiction result, with
        // nothing else recorded.
        assertEquals(List.of("success ann", "prevent true"), heard);

        new PhoneBindDialog(game, false).show();
        // Built with false, this dialog has no close view, so find returns null.
        assertNull(find(dialogScreen(), "关闭"));
        type(dialogScreen(), "手机号", "13200000000");
        // The code comes straight from the server's sendSmsCode, without the dialog's own send
        // step.
        type(dialogScreen(), "验证码", server.sendSmsCode("13200000000"));
        find(dialogScreen(), "绑定").performClick();
        // Binding is confirmed through the locally stored UserInfo's mobile.
        await(() -> "13200000000".equals(UserInfoManager.getUserInfo(game).getMobile()));
        // The device phone must be registered before the quick-bind dialog opens, since the dialog
        // shows that number.
        server.setDevicePhone(param.deviceId, "13100000000");
        new MobileQuickBindDialog(game).show();
        await(() -> SdkHarness.frontShows("本机号码：13100000000"));
        find(dialogScreen(), "一键绑定").performClick();
        await(() -> "13100000000".equals(UserInfoManager.getUserInfo(game).getMobile()));
    }

    @Test
    public void noticeCountdownResumesFromTheStoredDelay() throws Exception {
        // After 10 s of main-looper time, 20000 ms minus 10000 elapsed leaves a stored delay of
        // 10000, so the remaining time is saved while the timer runs.
        NoticeManager.getInstance().startTimer(20000, 5000, () -> heard.add("first"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(10000, NoticeManager.getDelay(game));
        NoticeManager.getInstance().startTimer(NoticeManager.getDelay(game), 5000, () -> heard.add("resumed"));
        // Another 10 s makes 20 s in all, when the first 20000 ms task would be due; heard holding
        // only "resumed" shows the second start stopped the first timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("resumed"), heard);
        // Once the task has run, the stored delay is back to 0.
        assertEquals(0, NoticeManager.getDelay(game));
    }

    @Test
    public void floatButtonOpensTheMenuWithTheRealNameRedPoint() throws Exception {
        FloatViewManager.showFloatView(game);
        // The real-name red-point listener is fired by hand before the SDK float button is
        // clicked, so the menu shows the entry with its dot.
        LoginManager.getInstance(game).getLoginParam(game).onCertifitionRedPoitListener.onShow();
        find(screenOf(game), "SDK").performClick();
        assertNotNull(find(dialogScreen(), "实名认证 ●"));
    }
}
