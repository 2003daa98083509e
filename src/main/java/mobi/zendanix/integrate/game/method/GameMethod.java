/*
 * Game-facing entry point, a lazily created singleton. The game sets listeners, orientation, debug
 * and game name, then calls onCreate, which starts statistics and requests the init configuration.
 * login runs only after that reply succeeds, and it uses the SDKLoginParam the server returned.
 * Login, pay, logout and exit translate internal results onto the public listener types, so each
 * listener must be set before the call that reports to it. Role and order data are flattened with
 * Gson into string maps for TjManager.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.paychannel.PayChannel;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.constant.Constants.ConfigKey;
import com.veldezo.zendanix.sdk.base.constant.Constants.StorageKey;
import com.veldezo.zendanix.sdk.base.http.HttpCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.SystemUtil;
import com.veldezo.zendanix.sdk.game.floatview.FloatViewManager;
import com.veldezo.zendanix.sdk.game.login.LoginManager;
import com.veldezo.zendanix.sdk.game.login.SDKLoginParam;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdInit;
import com.veldezo.zendanix.sdk.prevent.PreventManager;

import java.util.Map;

import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.GameSDKPreventAddictionListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.tj.TjManager;
import mobi.zendanix.tj.ZendaNixTjEventInfo;

public class GameMethod {

    private static final String SDK_ID = "zendanix";
    private static final String SDK_VERSION = "1.0.0";

    private static final Gson GSON = new Gson();

    private static GameMethod instance;

    /**
     * Starts as a default instance and is replaced by the server's copy on init success;
     * isLandscapeMode is carried across the swap.
     */
    private SDKLoginParam loginParam = new SDKLoginParam();
    /**
     * Set only on init success and never reset; login refuses to run without it.
     */
    private boolean initSuccess;
    /**
     * Read when login succeeds to decide whether the float view appears.
     */
    private boolean showCommunity;

    private GameSDKInitListener initListener;
    private GameSDKLoginListener loginListener;
    private GameSDKLogoutListener logoutListener;
    private GameSDKPaymentListener paymentListener;
    private GameSDKExitListener exitListener;

    public static synchronized GameMethod getInstance() {
        if (instance == null) {
            instance = new GameMethod();
        }
        return instance;
    }

    /**
     * @param orientation 2 landscape, 1 portrait
     */
    public static void setScreentOrient(int orientation) {
        // Only 2 means landscape: 1, 0 or any other value gives portrait. The flag survives init
        // because the reply copies it over.
        getInstance().loginParam.isLandscapeMode = orientation == 2;
    }

    public static void setDebug(boolean debug) {
        com.veldezo.zendanix.sdk.base.util.LogUtil.setDebug(debug);
        mobi.zendanix.tj.util.LogUtil.setDebug(debug);
    }

    public void setGameName(String gameName) {
        // Static, and read by onCreate as the statistics game ID, so set it before onCreate.
        CommonParams.currentGameName = gameName;
    }

    public void setGameSDKInitListener(GameSDKInitListener listener) {
        initListener = listener;
    }

    public void setGameSDKLoginListener(GameSDKLoginListener listener) {
        loginListener = listener;
    }

    public void setGameSDKLogoutListener(GameSDKLogoutListener listener) {
        logoutListener = listener;
    }

    public void setGameSDKPaymentListener(GameSDKPaymentListener listener) {
        paymentListener = listener;
    }

    public void setGameSDKExitListener(GameSDKExitListener listener) {
        exitListener = listener;
    }

    public void setGameSDKPreventAddictionListener(GameSDKPreventAddictionListener listener) {
        PreventManager.setPreventAddictionListener(listener);
    }

    public void onCreate(final Activity activity) {
        // Runs first; NoticeManager's timer later writes through SystemUtil's context.
        SystemUtil.init(activity);
        ZendaNixTjEventInfo info = new ZendaNixTjEventInfo();
        info.setSdkId(SDK_ID);
        info.setSdkVersion(SDK_VERSION);
        info.setGameId(CommonParams.currentGameName);
        info.setPackageId(activity.getPackageName());
        // create is skipped once TjManager reports itself initialized, while initTj runs on every
        // onCreate, for example after the activity is recreated.
        if (!TjManager.getInstance().getInitialized()) {
            TjManager.getInstance().create(activity.getApplication(), info);
        }
        TjManager.getInstance().initTj(activity, info);

        // Final so that the reply handler can copy the device ID this request used into the
        // returned parameters.
        final CommonParams params = CommonParams.create(activity);
        new CmdInit().execute(activity, params, new HttpCallback<CmdInit.Results>() {
            @Override
            public void onSuccess(CmdInit.Results t, String id) {
                // Success needs code exactly "0" and a data body; any other code, such as "1",
                // fails with -1 and the server's message.
                if (!"0".equals(t.code) || t.data == null) {
                    initListener.onInitFailed(-1, t.message);
                    return;
                }
                t.data.deviceId = params.deviceId;
                // Keeps the orientation chosen before the reply, since the server's object
                // replaces loginParam next.
                t.data.isLandscapeMode = loginParam.isLandscapeMode;
                loginParam = t.data;
                LocalStorageMain.getInstance(activity).putInt(ConfigKey.SIMULATOR, isSimulator() ? 1 : 0);
                // Set before onInitSuccess, so a login started from inside that callback passes
                // the check.
                initSuccess = true;
                initListener.onInitSuccess();
            }

            @Override
            public void onFailure(int code, String result, String id) {
                initListener.onInitFailed(code, result);
            }
        });
    }

    /**
     * @param show whether the float button shows after a login
     */
    public void checkGameCommunity(Activity activity, boolean show) {
        showCommunity = show;
    }

    public void login(final Activity activity) {
        // A login before init success fails at once with -1 rather than waiting.
        if (!initSuccess) {
            loginListener.onLoginFailed(-1, "SDK未初始化");
            return;
        }
        // Adapts the internal listener: success becomes the public UserInfo holding only account
        // and session ID, cancel passes through, and pause hides the float menu.
        LoginManager.getInstance(activity).login(activity, loginParam,
                new com.veldezo.zendanix.sdk.game.login.listener.GameSDKLoginListener() {
                    @Override
                    public void onLoginSuccess(com.veldezo.zendanix.sdk.base.bean.UserInfo user) {
                        loginListener.onLoginSuccess(new UserInfo(user.getLoginAccount(), user.getSessionId()));
                        // Only when checkGameCommunity was last called with true.
                        if (showCommunity) {
                            FloatViewManager.showFloatView(activity);
                        }
                    }

                    @Override
                    public void onLoginCancel() {
                        loginListener.onLoginCancel();
                    }

                    @Override
                    public void onPause() {
                        FloatViewManager.hideFloatMenu(activity);
                    }
                });
    }

    public void pay(Activity activity, PayInfo payInfo) {
        // Flattens the order into string values, e.g. totalFee 600 becomes "600". The role's
        // fields are merged in, since their names don't overlap, and the order is reported before
        // the channel opens.
        final ZendaNixTjEventInfo info = event("order", payInfo);
        if (payInfo.getRoleInfo() != null) {
            info.getEventValues().putAll(event("role", payInfo.getRoleInfo()).getEventValues());
        }
        TjManager.getInstance().reportOrder(info);
        // Only the order ID and fee go to the payment channel.
        PayChannel.pay(activity, payInfo.getCpOrderId(), payInfo.getTotalFee(), new PayChannel.Callback() {
            @Override
            public void onResult(int status, String message) {
                // PAID reports success and a pay event reusing the order's info; CANCELLED reports
                // cancel; any other status fails with that status. onPayFinished follows in every
                // case.
                if (status == PayChannel.PAID) {
                    paymentListener.onPaySuccess();
                    TjManager.getInstance().reportPay(info);
                } else if (status == PayChannel.CANCELLED) {
                    paymentListener.onPayCancel();
                } else {
                    paymentListener.onPayFailed(status, message);
                }
                paymentListener.onPayFinished(status, message);
            }
        });
    }

    public void saveRoleInfo(Activity activity, RoleInfo roleInfo) {
        // The event is named after roleType; a type matching none of the three, or null, builds
        // the event but reports nothing.
        ZendaNixTjEventInfo info = event(roleInfo.getRoleType(), roleInfo);
        if ("createRole".equals(roleInfo.getRoleType())) {
            TjManager.getInstance().reportRoleInfo(info);
        } else if ("enterServer".equals(roleInfo.getRoleType())) {
            TjManager.getInstance().reportServerInfo(info);
        } else if ("levelUp".equals(roleInfo.getRoleType())) {
            // levelUp attaches the level as ExtInfo and sends two reports from the same info, the
            // extended level first.
            info.setExtInfo(new ZendaNixTjEventInfo.ExtInfo(roleInfo.getLevel()));
            TjManager.getInstance().reportExtLevel(info);
            TjManager.getInstance().reportLevel(info);
        }
    }

    public void logout(Activity activity) {
        // An empty or missing core user means nobody is logged in, so logout fails with -1 and
        // changes nothing.
        if (TextUtils.isEmpty(UserInfoManager.getUserInfo(activity).getCoreUser())) {
            logoutListener.onLogoutFailed(-1, "没有登录的账号");
            return;
        }
        // Clears the stored user, then stores the stop-auto-login flag, asks TjManager to stop the
        // session and hides the float view; success is reported only after these steps.
        UserInfoManager.setUserInfo(activity, null);
        LocalStorageMain.getInstance(activity).putString(StorageKey.STOP_AUTO_LOGIN, "true");
        TjManager.getInstance().stopSession(new ZendaNixTjEventInfo());
        FloatViewManager.hideFloatView(activity);
        logoutListener.onLogoutSuccess();
    }

    public void exit(Activity activity) {
        // Not cancelable, so only the two buttons end it; the SDK does not finish the activity,
        // leaving that to the exit listener.
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Queued statistics are flushed before the game is told to exit.
                        TjManager.getInstance().flushEvents();
                        exitListener.onExit(0, "exit");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitListener.onCancel(0, "cancel");
                    }
                })
                .show();
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
        LoginManager.getInstance(activity).notifyPause();
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // Closes login dialogs and the float view so that no SDK window outlives the activity.
        LoginManager.getInstance(activity).dismissDialogs();
        FloatViewManager.hideFloatView(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        // Tracks rotation so that later logins use the current orientation; any value other than
        // landscape counts as portrait.
        loginParam.isLandscapeMode = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    private static boolean isSimulator() {
        // Treated as an emulator when any one of the three build markers matches.
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    /**
     * Serializes the bean to a Gson tree and reads it back as a string map: Gson's defaults drop
     * transient and null fields, and numbers and booleans become their text.
     */
    private static ZendaNixTjEventInfo event(String name, Object bean) {
        ZendaNixTjEventInfo info = new ZendaNixTjEventInfo();
        info.setEventName(name);
        Map<String, String> values = GSON.fromJson(GSON.toJsonTree(bean), new TypeToken<Map<String, String>>() {
        }.getType());
        info.setEventValues(values);
        return info;
    }
}
