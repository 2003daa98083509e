/*
 * Runs the SDK's login flow from first entry to the game's success callback. login() chooses
 * between phone fast registration, automatic login with saved credentials, and opening the login
 * or register page. The network commands report through LoginResultCallback or
 * RegisterResultCallback, which build a UserInfo and store it through UserInfoManager. After a
 * successful login, showLoginWelcome starts a chain: announcement, then login image popup, then
 * activation code, then finishLogin, which updates the saved user list and notifies the game.
 * State is shared through the static loginParam and gameSDKLoginListener and the activity field,
 * so login() must run first; the activity is only set there.
 */
package com.veldezo.zendanix.sdk.game.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.base.bean.DeviceInfo;
import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.cmd.BaseResult;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.constant.Constants;
import com.veldezo.zendanix.sdk.base.constant.Constants.ConfigKey;
import com.veldezo.zendanix.sdk.base.constant.Constants.IntentExtra;
import com.veldezo.zendanix.sdk.base.constant.Constants.StorageKey;
import com.veldezo.zendanix.sdk.base.constant.Constants.TipText;
import com.veldezo.zendanix.sdk.base.encrypt.SignUtil;
import com.veldezo.zendanix.sdk.base.http.HttpCallback;
import com.veldezo.zendanix.sdk.base.http.ImageDownloadTask;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.AccountStorage;
import com.veldezo.zendanix.sdk.base.util.CommonUtil;
import com.veldezo.zendanix.sdk.base.util.LogUtil;
import com.veldezo.zendanix.sdk.base.util.NotchPhoneUtils;
import com.veldezo.zendanix.sdk.base.util.ResourceUtil;
import com.veldezo.zendanix.sdk.base.util.SecurityUtil;
import com.veldezo.zendanix.sdk.base.util.StorageUtil;
import com.veldezo.zendanix.sdk.base.util.SystemUtil;
import com.veldezo.zendanix.sdk.base.util.TaskExecutor;
import com.veldezo.zendanix.sdk.base.util.ToastUtil;
import com.veldezo.zendanix.sdk.base.view.FloatAdvertisementView;
import com.veldezo.zendanix.sdk.game.floatview.FloatViewManager;
import com.veldezo.zendanix.sdk.game.login.activity.LoginActivity;
import com.veldezo.zendanix.sdk.game.login.activity.RegisterActivity;
import com.veldezo.zendanix.sdk.game.login.callback.LoginCallback;
import com.veldezo.zendanix.sdk.game.login.callback.RegisterCallback;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdCheckVipGift;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdLogin;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdLoginMobile;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdLoginPop;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdMobileGatewayNoSessionAuth;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdRegister;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdRegisterFast;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdSendMsg;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdSendSmsCode;
import com.veldezo.zendanix.sdk.game.login.cmd.UserInfoResult;
import com.veldezo.zendanix.sdk.game.login.dialog.ActivateCodeDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.AlternateLoginDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.LoginPopupDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.MobileQuickBindDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.MobileVerifyDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.NoticeDialog;
import com.veldezo.zendanix.sdk.game.login.dialog.PhoneBindDialog;
import com.veldezo.zendanix.sdk.game.login.listener.GameSDKLoginListener;
import com.veldezo.zendanix.sdk.game.login.notice.NoticeManager;
import com.veldezo.zendanix.sdk.prevent.PreventManager;
import com.veldezo.zendanix.sdk.prevent.dialog.RealNameDialog;
import com.veldezo.zendanix.sdk.wjy.WjyManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import mobi.zendanix.sdk.util.RandomGenerator;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * Single shared coordinator, obtained through getInstance. Dialogs and page starts use the
 * activity from the most recent login() call, while storage and toasts use the context given at
 * creation.
 */
public class LoginManager {

	/**
	 * Static so the login pages and dialogs can read the same settings; setLoginParam makes it
	 * non-null once login() has run.
	 */
	public static SDKLoginParam loginParam;
	private Context context;

	private static LoginManager instance;

	/**
	 * Set on every login() call; finishLogin reports success to it, checkActivateCode reports
	 * cancel, and notifyPause forwards pauses.
	 */
	public static GameSDKLoginListener gameSDKLoginListener;

	private ActivateCodeDialog activateCodeDialog;
	/**
	 * Assigned only in login(); every dialog, popup and page start in the login chain is built on
	 * it.
	 */
	private Activity activity;

	private PhoneBindDialog phoneBindDialog;


	/**
	 * Captured as "now" when the login route is "1", used as the current time in the seven-day
	 * auto-login check, and stored as LAST_LOGIN_TIME by showLoginWelcome.
	 */
	private String lastLoginTime;

	/**
	 * Passed unchanged as the style argument of LoginPopupDialog in showLoginImage.
	 */
	public int popupStyle = 2;

	/**
	 * Created by checkVipGift only when the server reports new gifts; dismissDialogs closes it.
	 */
	public FloatAdvertisementView floatAdvertisementView;

	/**
	 * Account or phone of the most recent registerFast, loginWithPassword, loginWithSms or
	 * registerAccount call; the welcome toast shows it when the server returned no nickname.
	 */
	private String username;



	/**
	 * Values for the errorWay argument of handleLoginError and showLoginWelcome; 3 and 4 take the
	 * same branch in both methods.
	 */
	public static final int OPEN_LOGIN_PAGE = 0;
	public static final int LOGIN_FAIL_PAGE = 1;
	public static final int LOGIN_FAIL_MESSAGE = 2;
	public static final int FAST_REGISTER_FAIL = 3;
	public static final int FAST_REGISTER_FAIL_ALT = 4;
	public static final int SMS_LOGIN = 5;
	public static final int RETRIEVE_PASSWORD = 6;

	/**
	 * Both outcomes of the real-name dialog continue to the VIP gift check; only the red point
	 * listener call differs, hidden on success and shown on close.
	 */
	private RealNameDialog.Callback realNameCallback = new RealNameDialog.Callback() {

		@Override
		public void onSuccess() {
			checkVipGift(activity);
			if (getLoginParam(context).onCertifitionRedPoitListener != null) {
				getLoginParam(context).onCertifitionRedPoitListener.onHide();
			}
		}

		@Override
		public void onClose() {
			checkVipGift(activity);
			if (getLoginParam(context).onCertifitionRedPoitListener != null) {
				getLoginParam(context).onCertifitionRedPoitListener.onShow();
			}
		}
	};

	/**
	 * The lock is taken only while no instance exists; only the first caller's context is kept,
	 * and the argument is ignored on later calls.
	 */
	public static LoginManager getInstance(Context context) {
		if (instance == null) {
			synchronized (LoginManager.class) {
				if (instance == null) {
					instance = new LoginManager(context);
				}
			}
		}
		return instance;
	}

	private LoginManager(Context context) {
		this.context = context;
	}

	/**
	 * Keys the last check time by core user plus VIP_GIFT_CHECK_TIME, so each account has its own
	 * interval. 15L * 24 * 60 * 60 * 1000 is 1,296,000,000 ms; the L keeps the product in long
	 * arithmetic.
	 */
	private void checkVipGift(final Context context) {
		long lastCheckTime = LocalStorageMain.getInstance(context).getLong(
				UserInfoManager.getUserInfo(context).getCoreUser() + StorageKey.VIP_GIFT_CHECK_TIME, 0L);
		long now = System.currentTimeMillis();
		// 每 15 天查询一次是否有新礼包
		if (now - lastCheckTime > 15L * 24 * 60 * 60 * 1000) {
			CmdCheckVipGift.Params params = new CmdCheckVipGift.Params();
			CommonUtil.copyParams(CommonParams.create(context), params);
			params.flag = "if_have_new_gifts";
			params.coreUser = UserInfoManager.getUserInfo(context).getCoreUser();
			new CmdCheckVipGift().execute(context, params, new HttpCallback<CmdCheckVipGift.Results>() {

				@Override
				public void onSuccess(CmdCheckVipGift.Results t, String id) {
					// The banner appears only when the code is "0" and at least one gift is
					// counted; a failure or a zero count shows nothing and is not retried before
					// the next interval.
					if ("0".equals(t.code) && t.data != null && t.data.count > 0) {
						floatAdvertisementView = new FloatAdvertisementView(context,
								getLoginParam(context).isLandscapeMode, false, new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The close control reports event 69; a tap on the banner
										// body reports 68 and asks the game to jump with argument
										// 1; showing the banner reports 67.
										floatAdvertisementView.close();
										TjUtils.clickEventAndResult(context, "floating_window_page", 69,
												String.valueOf(System.currentTimeMillis()),
												TjUtils.getTjCount(context), true, "");
									}
								});
						floatAdvertisementView.setContent("我们为您准备了专属礼包哦，立即领取",
								-10197916, true, 13, Gravity.CENTER, Color.BLUE);
						floatAdvertisementView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (getLoginParam(context).onSkipToFloatViewListener != null) {
									getLoginParam(context).onSkipToFloatViewListener.onSkip(1);
								}
								floatAdvertisementView.close();
								TjUtils.clickEventAndResult(context, "floating_window_page", 68,
										String.valueOf(System.currentTimeMillis()),
										TjUtils.getTjCount(context), true, "");
							}
						});
						floatAdvertisementView.setOnClickable(true);
						// The static navigation flag is applied before show() so the view can
						// place itself with that setting.
						FloatAdvertisementView.setNavigationIsShow(navigationShow);
						floatAdvertisementView.show();
						TjUtils.clickEventAndResult(context, "floating_window_page", 67,
								String.valueOf(System.currentTimeMillis()), TjUtils.getTjCount(context), true, "");
					}
				}

				@Override
				public void onFailure(int code, String result, String id) {
				}
			});
			// The check time is stored as soon as the request is sent, not when the answer
			// arrives, so a failed request still waits out the full 15 days.
			LocalStorageMain.getInstance(context).putLong(
					UserInfoManager.getUserInfo(context).getCoreUser() + StorageKey.VIP_GIFT_CHECK_TIME, now);
		}
	}

	/**
	 * A null param becomes a default object, so loginParam is non-null after login(); the context
	 * argument is unused.
	 */
	private void setLoginParam(Context context, SDKLoginParam param) {
		if (param == null) {
			param = new SDKLoginParam();
		}
		loginParam = param;
	}

	public static boolean enabled = true;

	public static boolean navigationShow =true;

	/**
	 * Before login() this returns a new default object on each call; that object is not stored, so
	 * changes made to it are lost.
	 */
	public SDKLoginParam getLoginParam(Context context) {
		if (loginParam != null) {
			return loginParam;
		} else {
			return new SDKLoginParam();
		}
	}

	/**
	 * The id is expected to be "first,second" with an integer second part. For example, "abc,2"
	 * reports "abc" with count 2. The paged error ways read both parts.
	 */
	public void handleLoginError(int errorWay, int code, String msg, String id) {
		String[] idParts = null;
		if (!TextUtils.isEmpty(id)) {
			idParts = id.split(",");
		}
		if (errorWay == OPEN_LOGIN_PAGE) {
			Intent intent = new Intent(context, LoginActivity.class);
			SystemUtil.startActivity(activity, intent);
		} else if (errorWay == LOGIN_FAIL_PAGE) {
			TjUtils.clickEventAndResult(context, "login_page", 5,
					idParts[0], Integer.parseInt(idParts[1]), false, msg);
			ToastUtil.show(context, msg);
		} else if (errorWay == LOGIN_FAIL_MESSAGE) {
			ToastUtil.show(context, msg);
		} else if (errorWay == FAST_REGISTER_FAIL
				|| errorWay == FAST_REGISTER_FAIL_ALT) {
			ToastUtil.show(context, "手机一键注册失败");
			if ("签名错误".equals(msg)) {
				// A signature error rewrites the stored phone info to phone "none", registered
				// "false" and an empty key, which makes the next login() skip the
				// fast-registration route.
				AccountStorage.savePhoneInfo(context,
						getLoginParam(context).deviceId, "none", "false",
						"");
			}
		} else if (errorWay == SMS_LOGIN) {
			TjUtils.clickEventAndResult(context, "sms_login_page",
					27, idParts[0], Integer.parseInt(idParts[1]), false, msg);
			ToastUtil.show(context, msg);
		} else if (errorWay == RETRIEVE_PASSWORD) {
			// The message is split on "-": the first part is shown and the first two parts are
			// joined for the report. For example, "Wrong code-(x)" shows "Wrong code".
			String[] message = msg.split("-");
			TjUtils.clickEventAndResult(context,
					"retrieve_password_page", 13, idParts[0],
					Integer.parseInt(idParts[1]), false,
					message[0] + message[1]);
			ToastUtil.show(context, message[0]);
		}
	}

	/**
	 * For the fast-register ways, marks the saved phone as registered "true" and keeps its phone
	 * and key, which lets the next login() take the fast route. It then re-enables auto login and
	 * stores this login's start time.
	 */
	public void showLoginWelcome(int errorWay, final UserInfo userInfo, String id) {
		if (errorWay == FAST_REGISTER_FAIL
				|| errorWay == FAST_REGISTER_FAIL_ALT) {
			Map<String, String> info = AccountStorage.getPhoneInfo(context,
					getLoginParam(context).deviceId);
			AccountStorage.savePhoneInfo(
					context,
					getLoginParam(context).deviceId,
					info.get(ConfigKey.PHONE),
					"true",
					info.get(ConfigKey.KEY));
		}
		LocalStorageMain.getInstance(context).putString(
				StorageKey.STOP_AUTO_LOGIN, "false");
		LocalStorageMain.getInstance(context).putString(
				StorageKey.LAST_LOGIN_TIME, lastLoginTime);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, 0);
		TextView tv = new TextView(context);
		tv.setBackground(ResourceUtil.getDrawable(
				"zendanix_login_progress_bg.png"));
		// Falls back to the username field, the account or phone of the most recent login call.
		tv.setText((StringUtil.isEmpty(userInfo.getNickname()) ? username : userInfo
				.getNickname()) + TipText.WELCOME_SUFFIX);
		tv.setTextColor(context.getResources().getColor(
				android.R.color.white));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		tv.setGravity(Gravity.CENTER);
		tv.setHeight(ResourceUtil.getDip(context, 60));
		tv.setWidth(ResourceUtil.getDip(context, 300));
		toast.setView(tv);
		toast.show();
		// afterLogin, and with it the rest of the login chain, is handed to TaskExecutor instead
		// of running in this call.
		TaskExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				afterLogin(userInfo);
			}
		});
	}

	/**
	 * Stores the notch height, settings and listener before branching. Login value "1" runs the
	 * automatic or page-based flow, "2" opens the alternate dialog, and any other value does
	 * nothing.
	 */
	public void login(Activity activity, SDKLoginParam loginParam,
					  GameSDKLoginListener gameSDKLoginListener) {
		this.activity = activity;
		LocalStorageMain.getInstance(activity).putInt(StorageKey.NOTCH_HEIGHT,
				NotchPhoneUtils.getNotchHeight(activity));
		setLoginParam(activity, loginParam);
		LoginManager.gameSDKLoginListener = gameSDKLoginListener;

		if ("1".equals(getLoginParam(activity).login)) {

			lastLoginTime = CommonUtil.getCurrentTime();
			Map<String, String> info = AccountStorage.getPhoneInfo(context,
					getLoginParam(context).deviceId);
			// The fast route needs phone info saved with registered "true" and a real phone.
			// requestTianYiAuth stores "false" and showLoginWelcome later stores "true", so only a
			// phone that already completed one fast login qualifies.
			if (info != null && "true".equals(info.get(ConfigKey.PHONE_REGISTERED))
					&& !"none".equals(info.get(ConfigKey.PHONE))) {
				LocalStorageMain.getInstance(context).putString(
						StorageKey.PAGE_SOURCE, "login_page");
				registerFast(context, info.get(ConfigKey.PHONE),
						new LoginCallback() {

							@Override
							public void onLoginSuccess(UserInfo userInfo, String id) {
								showLoginWelcome(LoginManager.OPEN_LOGIN_PAGE, userInfo,
										id);
							}

							@Override
							public void onFailure(int code, String result, String id) {
								handleLoginError(LoginManager.OPEN_LOGIN_PAGE, code,
										result, id);
							}
						}, TjUtils.combinationString(context,System.currentTimeMillis()));
			} else {
				// These locals shadow the username field; the field is set later inside
				// loginWithPassword.
				String username = "", psw = "";
				Map<String, String> map = AccountStorage.getAccountInfo(context);
				// Mode 0 uses the saved account name and password; any other mode uses the saved
				// phone and its loginAuth token as the credential pair.
				if(LocalStorageMain.getInstance(context).getInt(
						StorageKey.PHONE_LOGIN_MODE, 0) == 0){
					if (map != null) {
						username = map.get(ConfigKey.NAME);
						psw = map.get(ConfigKey.PASSWORD);
					}
				}else{
					LogUtil.log("手机号自动登录");
					Map<String, String> autoLoginInfo = AccountStorage.getPhoneLoginInfo(context);
					if(autoLoginInfo != null){
						username = autoLoginInfo.get("phone");
						psw = autoLoginInfo.get("loginAuth");
					}
					LogUtil.log("username = " + username);
					LogUtil.log("savedPassword = " + (TextUtils.isEmpty(psw) ? "" : "******"));
				}
				String firstLaunch = LocalStorageMain.getInstance(context)
						.getString(StorageKey.FIRST_LAUNCH, "true");
				String stopAutoLogin = LocalStorageMain.getInstance(context)
						.getString(StorageKey.STOP_AUTO_LOGIN, "false");
				// This local is the previous login time from storage, while this.lastLoginTime is
				// the current time captured above; a fixed default applies when nothing is stored.
				String lastLoginTime = LocalStorageMain.getInstance(context)
						.getString(StorageKey.LAST_LOGIN_TIME, "2016-11-03 24:00:00");
				// A gap above 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms blocks auto login. A parse
				// failure leaves has7Days false, so parse errors do not block auto login.
				boolean has7Days = false;
				try {
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date lastDate = format.parse(lastLoginTime);
					Date nowDate = format.parse(this.lastLoginTime);
					long longForTime = nowDate.getTime() - lastDate.getTime();
					if (longForTime > 7 * 24 * 60 * 60 * 1000) {
						has7Days = true;
					}
				} catch (ParseException e) {
					LogUtil.log("时间转换异常");
					e.printStackTrace();
				}
				// Auto login needs all five conditions at once: a non-empty account, a non-empty
				// credential, a previous launch, auto login not stopped, and a last login within
				// seven days.
				if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(psw)
						&& "false".equals(firstLaunch) && "false".equals(stopAutoLogin)
						&& !has7Days) {
					LocalStorageMain.getInstance(context).putString(StorageKey.PAGE_SOURCE,
							"login_page");
					loginWithPassword(context, username, psw,
							new LoginCallback() {

								@Override
								public void onLoginSuccess(UserInfo userInfo, String id) {
									showLoginWelcome(LoginManager.OPEN_LOGIN_PAGE,
											userInfo, id);
								}

								@Override
								public void onFailure(int code, String result, String id) {
									handleLoginError(LoginManager.OPEN_LOGIN_PAGE, code,
											result, id);
								}
							}, "");
				} else {
					LogUtil.log("正常登陆－－＞");
					// With no saved account name, the register page opens only when registration
					// is enabled. Otherwise phone login mode is forced to 1 and the login page
					// opens.
					if (AccountStorage.getAccountInfo(context) != null
							&& !TextUtils.isEmpty(AccountStorage.getAccountInfo(context).get(ConfigKey.NAME))) { // 已注册过，进入登陆页面
						startLoginActivity(loginParam);
					} else {
						if("1".equals(getLoginParam(context).register)){
							Intent intent = new Intent(context, RegisterActivity.class);
							SystemUtil.startActivity(this.activity, intent);
						}else{
							LogUtil.log("注册功能已被关闭");
							LocalStorageMain.getInstance(context).putInt(StorageKey.PHONE_LOGIN_MODE, 1);
							startLoginActivity(loginParam);
						}
					}
				}
			}
		} else if ("2".equals(getLoginParam(context).login)) {
			// Any exception from building or showing the alternate dialog is printed and
			// swallowed, so login() returns normally.
			try {
				AlternateLoginDialog dialog = new AlternateLoginDialog(
						this.activity);
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Gets the phone number of the device from the gateway. When authGetDeviceInfo is "2", only a
	 * failure toast is shown and the callback is never called.
	 */
	public void requestTianYiAuth(final Context context, final HttpCallback<String> callback ,int resource, String extra){
		LogUtil.log("requestTianYi  resouce = " + resource);
		if("2".equals(getLoginParam(context).authGetDeviceInfo)){
			ToastUtil.show(context,
					TipText.GATEWAY_AUTH_FAILED);
		} else {
			String key;
			// Reuses the stored key when there is one, otherwise makes a new 10-character random
			// key. The same key is saved on success and later signs registerFast, so the two must
			// match.
			if (TextUtils.isEmpty(AccountStorage
					.getPhoneInfo(
							context,
							getLoginParam(context)
									.deviceId)
					.get(ConfigKey.KEY))) {
				key = RandomGenerator
						.getRandomString(10);
			} else {
				key = AccountStorage
						.getPhoneInfo(
								context,
								getLoginParam(context)
										.deviceId)
						.get(ConfigKey.KEY);
			}

			// The timestamp is in seconds (milliseconds / 1000), and the sign covers deviceId +
			// timestamp + SIGN_KEY.
			String timeStamp = String.valueOf(System
					.currentTimeMillis() / 1000);

			CmdMobileGatewayNoSessionAuth.Params params = new CmdMobileGatewayNoSessionAuth.Params();
			CommonUtil.copyParams(CommonParams.create(this.context), params);
			params.time = timeStamp;
			params.key = key;
			params.sign = SignUtil
					.sign(getLoginParam(context).deviceId
							+ timeStamp
							+ Constants.SIGN_KEY);

			CmdMobileGatewayNoSessionAuth cmd = new CmdMobileGatewayNoSessionAuth();
			// The loading indicator is shown only when a caller waits for the result; a null
			// callback makes this a silent background request.
			if (callback != null) {
				cmd.setShowLoading(true);
				cmd.setLoadingText("加载中...");
			}
			cmd.setExtra(extra);
			cmd.execute(
					context,
					params,
					new HttpCallback<CmdMobileGatewayNoSessionAuth.Results>() {

						public void handleAuthResult(CmdMobileGatewayNoSessionAuth.Results t, String id) {
							LogUtil.log("初始化  MOBILE_GATEWAY_NO_SESSION_AUTH_MEM  onSuccess object = "
									+ t);
							// On code "0" the phone is saved as not yet registered, together with
							// the key used here. Any other code, and any transport failure,
							// reaches the callback as -1 with the fixed gateway-failure text.
							if ("0".equals(t.code)) {
								AccountStorage.savePhoneInfo(context, getLoginParam(
												context).deviceId,
										t.phone, "false",
										key);
								if (callback != null) {
									callback.onSuccess(
											t.phone, id);
								}
							} else {
								LogUtil.log(t.message);
								if (callback != null) {
									callback.onFailure(
											-1,
											TipText.GATEWAY_AUTH_FAILED,
											id);
								}
							}
						}

						@Override
						public void onFailure(
								int code,
								String result, String id) {
							LogUtil.log(result);
							if (callback != null) {
								callback.onFailure(
										-1,
										TipText.GATEWAY_AUTH_FAILED,
										id);
							}
						}

						@Override
						public void onSuccess(
								CmdMobileGatewayNoSessionAuth.Results t, String id) {
							handleAuthResult(t, id);
						}
					});
		}
	}

	/**
	 * Signs deviceId + phone + seconds timestamp + the stored phone key, the key requestTianYiAuth
	 * saved, so that request must have run for this device first. The result goes through
	 * LoginResultCallback.
	 */
	public void registerFast(Context context, String phone,
							 LoginCallback gameSDKLoginListener, String extra) {
		try {
			username = phone;
			String timeStamp = String.valueOf(System
					.currentTimeMillis() / 1000);

			CmdRegisterFast.Params params = new CmdRegisterFast.Params();
			CommonUtil.copyParams(CommonParams.create(context), params);

			params.time = timeStamp;
			params.phone = phone;

			params.sign = SignUtil
					.sign(getLoginParam(context).deviceId + phone
							+ timeStamp
							+ AccountStorage
							.getPhoneInfo(
									context,
									getLoginParam(context)
											.deviceId)
							.get(ConfigKey.KEY));

			// Names the extra profile fields the server should include in the returned user data.
			params.inputField = "qq,email,birth,phone,coin,id_num,user_real_name,is_verified,coin_pwd,mobile";
			final CmdRegisterFast cmd = new CmdRegisterFast();
			cmd.setShowLoading(true);
			cmd.setLoadingText("登录中...");
			cmd.setExtra(extra);
			cmd.execute(context, params,
					new LoginResultCallback(context, gameSDKLoginListener, phone));
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(context, "登录失败，请稍后再试！");
		}
	}

	/**
	 * Sends an account login; storage decides whether the credential travels as loginAuth or as
	 * password.
	 */
	public void loginWithPassword(Context context, String loginAccount,
								  String password, final LoginCallback gameSDKLoginListener,
								  String extra) {
		try {
			username = loginAccount;
			CmdLogin.Params params = new CmdLogin.Params();
			CommonUtil.copyParams(CommonParams.create(context), params);

			params.loginAccount = loginAccount;
			params.inputField = "qq,email,birth,phone,coin,id_num,user_real_name,is_verified,coin_pwd,mobile,password";
			if(LocalStorageMain.getInstance(context).getInt(
					StorageKey.PHONE_LOGIN_MODE, 0) == 1){ // 登录时密码字段换成 loginAuth
				params.loginAuth = password;
			}else{
				params.password = password;
			}

			// The stored simulator flag goes as text; for example, a stored 1 becomes "1", and a
			// missing flag becomes "0".
			params.isSimulator = "" + LocalStorageMain.getInstance(context).getInt(ConfigKey.SIMULATOR, 0);

			final CmdLogin cmd = new CmdLogin();
			cmd.setShowLoading(true);
			cmd.setLoadingText("登录中...");
			cmd.setExtra(extra);
			cmd.execute(context, params,
					new LoginResultCallback(context, gameSDKLoginListener, loginAccount));
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(context, "登录失败，请稍后再试！");
		}
	}

	/**
	 * Registers an account; an empty email is turned into null before the parameters are built.
	 */
	public void registerAccount(Context context, String username,
								String password, String email, final RegisterCallback callback, String extra) {
		try {
			this.username = username;
			if(TextUtils.isEmpty(email)){
				email = null;
			}
			CmdRegister cmd = new CmdRegister();
			cmd.setShowLoading(true);
			cmd.setLoadingText("注册中...");
			cmd.setExtra(extra);
			cmd.execute(context, cmd.buildParams(context, "1", "1", null, null, username, "qq,email,birth,phone", password, email), new RegisterResultCallback(context, callback, username));
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(context, "注册失败，请稍后再试！");
		}
	}

	/**
	 * Handles the register result. Success stores the user, reports register and login events, and
	 * sets FIRST_LAUNCH, STOP_AUTO_LOGIN and LAST_LOGIN_TIME before calling back. Failures get
	 * "-(loginAccount = x)" appended, which fits the "-" split in handleLoginError.
	 */
	private static class RegisterResultCallback implements HttpCallback<UserInfoResult> {
		private Context context;
		private RegisterCallback callback;
		private String loginAccount;

		private RegisterResultCallback(Context context, RegisterCallback callback,
									   String loginAccount) {
			this.context = context;
			this.callback = callback;
			this.loginAccount = loginAccount;
		}

		public void handleRegisterResult(UserInfoResult t, String id) {
			if ("0".equals(t.code) && t.data != null) {
				// Fills in the account that was sent when the server omits it, so the stored user
				// and events always carry an account.
				if (TextUtils.isEmpty(t.data.loginAccount)) {
					t.data.loginAccount = loginAccount;
				}
				UserInfo userInfo = buildUserInfo(t);
				UserInfoManager.setUserInfo(context, userInfo);
				TjUtils.register(context, t.data.loginAccount,t.data.coreUser, t.data.openId);
				int isSimulator = LocalStorageMain.getInstance(context).getInt(ConfigKey.SIMULATOR, 0);
				LogUtil.log("----------deviceCollectedResult----------- " + isSimulator);
				TjUtils.login(context, t.data.loginAccount, t.data.coreUser, t.data.openId, isSimulator);
				LocalStorageMain.getInstance(context).putString(
						StorageKey.FIRST_LAUNCH, "false");
				LocalStorageMain.getInstance(context).putString(
						StorageKey.STOP_AUTO_LOGIN, "false");
				LocalStorageMain.getInstance(context).putString(
						StorageKey.LAST_LOGIN_TIME, CommonUtil.getCurrentTime());
				callback.onRegisterSuccess(userInfo, id);
				SecurityUtil.saveDoubtableId(context, t.data.doubtableId);
			} else {
				// U_014 is passed on as -2 and every other server code as -1; transport failures
				// keep their own code.
				if("U_014".equals(t.code)){
					callback.onFailure(-2, t.message + "-(loginAccount = "+ loginAccount +")", id);
				}else{
					callback.onFailure(-1, t.message + "-(loginAccount = "+ loginAccount +")", id);
				}
			}
		}

		@Override
		public void onFailure(int code, String result, String id) {
			callback.onFailure(code, result + "-(loginAccount = "+ loginAccount +")", id);
		}

		@Override
		public void onSuccess(UserInfoResult t, String id) {
			handleRegisterResult(t, id);
		}
	}

	/**
	 * The four remark values come from the param given by the caller, not from the stored
	 * loginParam.
	 */
	private void startLoginActivity(SDKLoginParam loginParam) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra(IntentExtra.REMARK_MSG_RESULT_URL, loginParam.remarkMsgResultUrl);
		intent.putExtra(IntentExtra.REMARK_MSG_RESULT_TEXT, loginParam.remarkMsgResultText);
		intent.putExtra(IntentExtra.REMARK_MSG_RESULT_RTOP, loginParam.remarkMsgResultRtop);
		intent.putExtra(IntentExtra.REMARK_MSG_RESULT_RBOM, loginParam.remarkMsgResultRbom);
		SystemUtil.startActivity(activity, intent);
	}

	/**
	 * Shared by registerFast, loginWithPassword and loginWithSms. Success stores the user through
	 * UserInfoManager before the callback runs, so callback code can read it.
	 */
	private static class LoginResultCallback implements HttpCallback<UserInfoResult> {
		private Context context;
		private LoginCallback callback;
		private String loginAccount;

		private LoginResultCallback(Context context, LoginCallback callback,
									String loginAccount) {
			this.context = context;
			this.callback = callback;
			this.loginAccount = loginAccount;
		}

		public void handleLoginResult(UserInfoResult t, String id) {
			if ("0".equals(t.code) && t.data != null) {
				if (TextUtils.isEmpty(t.data.loginAccount)) {
					t.data.loginAccount = loginAccount;
				}
				UserInfo userInfo = buildUserInfo(t);
				UserInfoManager.setUserInfo(context, userInfo);
				// The server marks an account created by this login with isRegister "true", and
				// only then are the register events reported as well.
				if("true".equals(t.data.isRegister)){
					TjUtils.register(context, t.data.loginAccount,t.data.coreUser, t.data.openId);
					TjUtils.thirdRegister(context, userInfo.getCoreUser(), t.data.loginAccount);
				}
				int simulator = LocalStorageMain.getInstance(context).getInt(ConfigKey.SIMULATOR, 0);
				TjUtils.login(context, t.data.loginAccount, t.data.coreUser, t.data.openId, simulator);
				TjUtils.dayStay(context, t.data.coreUser, t.data.registerTime, t.data.lastLoginTime);
				callback.onLoginSuccess(userInfo, id);
				SecurityUtil.saveDoubtableId(context, t.data.doubtableId);
			} else {
				// U_024 is replaced by a fixed wrong account or password text; other codes pass
				// the server message through. Transport failures keep their code and text.
				if("U_024".equals(t.code)){
					callback.onFailure(-1, "账号/密码错误", id);
				}else{
					callback.onFailure(-1, t.message, id);
				}
			}
		}

		@Override
		public void onFailure(int code, String result, String id) {
			callback.onFailure(code, result, id);
		}

		@Override
		public void onSuccess(UserInfoResult t, String id) {
			handleLoginResult(t, id);
		}
	}

	/**
	 * Code and message are always copied. The full profile is copied only for "0", and for "U_014"
	 * only service and verifyExpire. Empty sex or level becomes 0. A non-numeric sex such as "x"
	 * throws before level is set, so level stays unset while the later fields are still copied.
	 */
	private static UserInfo buildUserInfo(UserInfoResult t){
		UserInfo userInfo = new UserInfo();
		userInfo.setCode(t.code);
		userInfo.setMessage(t.message);
		if (t.data != null) {
			if ("0".equals(userInfo.getCode())) {
				userInfo.setPhone(t.data.phone);
				userInfo.setQq(t.data.qq);
				userInfo.setEmail(t.data.email);
				userInfo.setBbsId(t.data.bbsId);
				userInfo.setNickname(t.data.nickname);
				userInfo.setState(t.data.state);
				userInfo.setExp(t.data.exp);
				try {
					userInfo.setSex(TextUtils.isEmpty(t.data.sex) ? 0 : Integer
							.valueOf(t.data.sex));
					userInfo.setLevel(TextUtils.isEmpty(t.data.level) ? 0
							: Integer.valueOf(t.data.level));
				} catch (Exception e) {
					e.printStackTrace();
				}
				userInfo.setCoreUser(t.data.coreUser);
				userInfo.setSessionId(t.data.sessionId);
				userInfo.setDeviceCode(t.data.deviceCode);
				userInfo.setOpenId(t.data.openId);
				userInfo.setWybDollars(t.data.coin);
				userInfo.setLoginAuth(t.data.loginAuth);
				userInfo.setNeedContact(t.data.needContact);
				userInfo.setCoinPassword(t.data.coinPwd);
				userInfo.setRealName(t.data.userRealName);
				userInfo.setIdentificationCard(t.data.idNum);
				userInfo.setScore(t.data.score);
				userInfo.setMobile(t.data.mobile);
				userInfo.setForceRelationPhoneNumber(t.data.forceRelationPhoneNumber);
				userInfo.setLoginAccount(t.data.loginAccount);
				userInfo.setHeadIcon(t.data.icon);
				userInfo.setShowUser(t.data.showUser);
				userInfo.setIsRegister(t.data.isRegister);
				userInfo.setDoubtableId(t.data.doubtableId);
				userInfo.setDoubtable(t.data.doubtable);
			} else if ("U_014".equals(userInfo.getCode())) {
				userInfo.setService(t.data.service);
				userInfo.setVerifyExpire(t.data.verifyExpire);
			}
		}
		return userInfo;
	}

	/**
	 * Forwards a pause to the game's listener; this does nothing before login() has set one.
	 */
	public void notifyPause() {
		if (gameSDKLoginListener != null) {
			gameSDKLoginListener.onPause();
		}
	}

	/**
	 * Closes the gift banner and the phone-bind dialog when they exist; a failure while dismissing
	 * is printed and ignored.
	 */
	public void dismissDialogs() {
		if (floatAdvertisementView != null) {
			floatAdvertisementView.close();
		}
		if (phoneBindDialog != null) {
			try {
				phoneBindDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Logs in with a phone and SMS code; the phone becomes the fallback account when the server
	 * omits one.
	 */
	public void loginWithSms(Context context, String phone, String authCode,
							 final LoginCallback gameSDKLoginListener, String extra) {
		try {
			username = phone;
			CmdLoginMobile.Params params = new CmdLoginMobile.Params();
			CommonUtil.copyParams(CommonParams.create(context), params);

			params.phone = phone;
			params.inputField = "qq,email,birth,phone,coin,id_num,user_real_name,is_verified,coin_pwd,mobile";
			params.verifyCode = authCode;

			final CmdLoginMobile cmd = new CmdLoginMobile();
			cmd.setShowLoading(true);
			cmd.setLoadingText("登录中...");
			cmd.setExtra(extra);
			cmd.execute(context, params,
					new LoginResultCallback(context, gameSDKLoginListener, phone));
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(context, "登录失败，请稍后再试！");
		}
	}

	/**
	 * Asks the server to send the phone its SMS code; the answer is shown as a toast.
	 */
	public void sendSmsCode(final Context context, String phone) {
		CmdSendSmsCode.Params params = new CmdSendSmsCode.Params();
		CommonUtil.copyParams(CommonParams.create(context), params);
		params.phone = phone;
		new CmdSendSmsCode().execute(context, params, new HttpCallback<BaseResult>() {
			@Override
			public void onSuccess(BaseResult t, String id) {
				// The server's own message is shown for any non-"0" code.
				ToastUtil.show(context, "0".equals(t.code) ? "验证码已发送" : t.message);
			}

			@Override
			public void onFailure(int code, String result, String id) {
				// Transport failures show a fixed network text; the result string is not shown.
				ToastUtil.show(context, "网络错误，请稍后再试！");
			}
		});
	}

	/**
	 * Fetches the announcement with postType "2" and the stored session. Every path that shows no
	 * dialog ends in dispatchLoginPopup. A dialog shown here continues the chain from its dismiss
	 * listener, except in mode "3".
	 */
	public void fetchAnnouncement(final UserInfo userInfo) {
		CmdSendMsg.Params params = new CmdSendMsg.Params();
		CommonUtil.copyParams(CommonParams.create(context), params);
		params.coreUser = UserInfoManager.getUserInfo(context).getCoreUser();
		params.sessionId = UserInfoManager.getUserInfo(context).getSessionId();
		params.postType = "2";
		CmdSendMsg cmd = new CmdSendMsg();
		cmd.execute(context, params, new HttpCallback<CmdSendMsg.Results>() {

			public void handleSendMsgResult(CmdSendMsg.Results t, String id) {
				if ("0".equals(t.code) && t.data != null
						&& t.data.content != null) {
					// Mode "1" shows the notice on every login and returns, so the chain continues
					// only after the dialog is dismissed.
					if ("1".equals(t.data.content.popUpmode)) {
						showNoticeDialog(t.data.content.title,
								t.data.content.content,
								userInfo);
						return;
					} else if ("2".equals(t.data.content.popUpmode)) {
						// Mode "2" with a new id stores the notice with count 1 and shows nothing
						// now. For the same id, tryShowNotice raises the count to 2 on the next
						// login and to 3 on the one after, which shows it; at 4 and above it never
						// shows again.
						if (!t.data.id.equals(NoticeManager.getNoticeId(activity))) {
							NoticeManager.setShowCount(activity, 1);
							NoticeManager.saveNotice(activity, t.data.id,
									t.data.content.popUpmode,
									t.data.content.overtime,
									t.data.content.title,
									t.data.content.content);
						} else {
							if (tryShowNotice(userInfo)) {
								return;
							}
						}
					} else if ("3".equals(t.data.content.popUpmode)) {
						// Mode "3" with a new id stores a delay of 20 * 60 * 1000 = 1,200,000 ms
						// and starts the timer. There is no return here, so the login chain
						// continues at once and the notice appears later.
						if (!t.data.id.equals(NoticeManager.getNoticeId(activity))) {
							NoticeManager.setDelay(activity, 20 * 60 * 1000);
							NoticeManager.saveNotice(activity, t.data.id,
									t.data.content.popUpmode,
									t.data.content.overtime,
									t.data.content.title,
									t.data.content.content);
							scheduleNotice(
									t.data.content.title,
									t.data.content.content,
									20 * 60 * 1000,
									userInfo);
						} else {
							if (tryShowNotice(userInfo)) {
								return;
							}
						}
					}
				} else {
					if (tryShowNotice(userInfo)) {
						return;
					}
				}
				dispatchLoginPopup(userInfo, activity);
			}

			// Passes the timeout and 5000 to NoticeManager's timer. When the timer finishes, the
			// dialog is shown only if the stored overtime parses to a future moment and the title
			// and content are non-empty.
			private void scheduleNotice(final String title,
										final String content, long timeout, final UserInfo userInfo) {

				NoticeManager.getInstance().startTimer(timeout, 5000,
						new NoticeManager.TimerCallback() {

							@Override
							public void finish() {
								NoticeManager.getInstance().clear(activity);
								SimpleDateFormat format = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								Date limitDate = null;
								try {
									limitDate = format.parse(NoticeManager
											.getOvertime(activity));
								} catch (ParseException e) {
									e.printStackTrace();
								}
								if (limitDate != null
										&& limitDate.getTime() > System
										.currentTimeMillis()
										&& !TextUtils
										.isEmpty(title)
										&& !TextUtils
										.isEmpty(content)) {
									showNoticeDialog(title, content, userInfo);
								}
							}
						});
			}

			// On dismiss, sets the Wjy login account and continues the chain, except in mode "3",
			// where the chain already went on before the timed dialog appeared.
			private void showNoticeDialog(String title, String content,
										  final UserInfo userInfo) {
				NoticeDialog dialog = new NoticeDialog(
						activity, title, content);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {
						WjyManager.getInstance().setLoginAccount(
								userInfo.getLoginAccount());
						if (!"3".equals(NoticeManager
								.getPopUpMode(activity))) {
							dispatchLoginPopup(userInfo,
									activity);
						}
					}
				});
				if (!activity.isFinishing()) {
					dialog.show();
				}
			}

			// Returns true only when it showed the dialog now, which happens only for mode "2" on
			// the third count; the caller then leaves continuing the chain to the dialog's dismiss
			// listener.
			private boolean tryShowNotice(UserInfo userInfo) {
				String noticeLimitTime = NoticeManager.getOvertime(activity);
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date limitDate = null;
				try {
					limitDate = format.parse(noticeLimitTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				String title = NoticeManager.getTitle(activity);
				String content = NoticeManager.getContent(activity);
				if ("2".equals(NoticeManager.getPopUpMode(activity))) {
					int accuTime = NoticeManager.getShowCount(activity);
					// A count of 0 is never raised, so a stored mode-"2" notice with count 0 is
					// never shown here.
					if (accuTime != 0) {
						accuTime++;
						NoticeManager.setShowCount(activity, accuTime);
					}
					if (accuTime == 3
							&& limitDate != null
							&& limitDate.getTime() > System.currentTimeMillis()
							&& !TextUtils.isEmpty(title)
							&& !TextUtils.isEmpty(content)) {
						showNoticeDialog(title, content, userInfo);
						return true;
					}
				} else if ("3".equals(NoticeManager.getPopUpMode(activity))) {
					// Mode "3" restarts the timer with the stored delay when it is positive, and
					// then returns false so login continues without waiting.
					if (NoticeManager.getDelay(activity) > 0) {
						scheduleNotice(title, content,
								NoticeManager.getDelay(activity),
								userInfo);
					}
				}
				return false;
			}

			// A failed announcement request still gives a stored notice its chance before the
			// chain continues.
			@Override
			public void onFailure(int code, String result, String id) {
				LogUtil.log("公告-登录结束onFailure：" + code + "-"
						+ result);
				if (tryShowNotice(userInfo)) {
					return;
				}
				dispatchLoginPopup(userInfo, activity);
			}

			@Override
			public void onSuccess(CmdSendMsg.Results t, String id) {
				handleSendMsgResult(t, id);
			}
		});
	}

	/**
	 * Fetches the login popup data, downloads imageUrlImg and shows a LoginPopupDialog. Every
	 * failure path, a null bitmap, or a click on the popup continues to checkActivateCode when
	 * userInfo is non-null.
	 */
	public void showLoginImage(final UserInfo userInfo) {
		new CmdLoginPop().execute(context, CommonParams.create(context), new HttpCallback<CmdLoginPop.Results>() {

			@Override
			public void onSuccess(final CmdLoginPop.Results t, String id) {
				if ("0".equals(t.code) && t.data != null
						&& t.data.imageUrlArr != null) {
					new ImageDownloadTask(context, null,
							new HttpCallback<Bitmap>() {
								@Override
								public void onSuccess(
										Bitmap bitmap, String id) {
									if (bitmap != null) {
										// linkTaxomony is parsed with Integer.parseInt, so it must
										// hold an integer.
										final LoginPopupDialog loginPopup = new LoginPopupDialog(
												activity,
												Integer.parseInt(t.data.linkTaxomony),
												popupStyle,
												t.data.link,
												bitmap,
												t.data.title);
										loginPopup
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														loginPopup
																.dismiss();
														if (userInfo != null) {
															checkActivateCode(userInfo);
														}
													}
												});
										// When the activity is finishing, the popup is skipped and
										// the chain continues at once.
										if (!activity.isFinishing()) {
											loginPopup
													.show();
										} else {
											checkActivateCode(userInfo);
										}
									} else {
										if (userInfo != null) {
											checkActivateCode(userInfo);
										}
									}
								}

								@Override
								public void onFailure(
										int code, String result,
										String id) {
									LogUtil.log(result);
									if (userInfo != null) {
										checkActivateCode(userInfo);
									}
								}
							}).execute(t.data.imageUrlArr.imageUrlImg);
				} else {
					if (userInfo != null) {
						checkActivateCode(userInfo);
					}
				}
			}

			@Override
			public void onFailure(int code, String result, String id) {
				if (userInfo != null) {
					checkActivateCode(userInfo);
				}
			}
		});
	}

	/**
	 * Asks for an activation code when the activateCode setting is "1" and no activation is
	 * stored. Status 1 stores the activation and finishes login. Status -1 stops the next auto
	 * login and reports cancel. Any other status does nothing.
	 */
	public void checkActivateCode(final UserInfo userInfo) {
		if ("1".equals(getLoginParam(context).activateCode)
				&& !LocalStorageMain.getInstance(activity)
				.getBoolean(ConfigKey.ACTIVATED, false)) {
			activateCodeDialog = new ActivateCodeDialog(activity, new ActivateCodeDialog.Callback() {

						@Override
						public void onResult(int status) {
							if (status == 1) {
								LocalStorageMain.getInstance(activity)
										.putBoolean(ConfigKey.ACTIVATED, true);
								finishLogin(userInfo);
							} else if (status == -1) {
								LocalStorageMain.getInstance(context).putString(
										StorageKey.STOP_AUTO_LOGIN, "true");
								gameSDKLoginListener.onLoginCancel();
							}
						}
					});
			activateCodeDialog.show();
		} else {
			finishLogin(userInfo);
		}
	}

	/**
	 * The login image step runs only when loginPicWindow is "1"; otherwise the chain goes straight
	 * to the activation check.
	 */
	private void dispatchLoginPopup(UserInfo userInfo, Context context) {
		if ("1".equals(getLoginParam(context)
				.loginPicWindow)) {
			showLoginImage(userInfo);
		} else {
			checkActivateCode(userInfo);
		}
	}

	/**
	 * Runs only for a stored user with a core user id. Phone without mobile shows
	 * MobileVerifyDialog, and any other bound number shows the real-name dialog. With no number,
	 * the quick-bind dialog is offered at most once per 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms,
	 * and only on network types other than 0 and 1.
	 */
	private void checkRealNameDialog() {
		if (!TextUtils.isEmpty(UserInfoManager.getUserInfo(context)
				.getCoreUser())) {
			if (!TextUtils.isEmpty(UserInfoManager.getUserInfo(
					context).getPhone())
					|| !TextUtils
					.isEmpty(UserInfoManager.getUserInfo(
							context).getMobile())) {
				if (!TextUtils.isEmpty(UserInfoManager
						.getUserInfo(context).getPhone())
						&& TextUtils.isEmpty(UserInfoManager.getUserInfo(
						context).getMobile())) {
					new MobileVerifyDialog(
							activity).show();
				} else {
					PreventManager
							.showRealNameDialog(activity,
									realNameCallback,
									true);
				}
			} else {
				String lastNoneHint = LocalStorageMain.getInstance(
						context).getString("none_hint", "2017-12-22 24:00:00");
				try {
					DateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date lastHintTime = dateFormat.parse(lastNoneHint);
					Date nowDate = dateFormat.parse(CommonUtil.getCurrentTime());
					long longForTime = nowDate.getTime()
							- lastHintTime.getTime();
					if (longForTime > 3 * 24 * 60 * 60 * 1000) {
						DeviceInfo deviceInfo = SystemUtil.getDeviceInfo(context);
						if(deviceInfo != null && deviceInfo.getNetworkType() != 0 && deviceInfo.getNetworkType() != 1){
							// The hint time is stored only when the quick-bind dialog is shown, so
							// real-name fallbacks do not reset the three-day interval.
							LocalStorageMain.getInstance(context).putString("none_hint", CommonUtil.getCurrentTime());
							new MobileQuickBindDialog(
									activity).show();
						}else{
							PreventManager
									.showRealNameDialog(activity,
											realNameCallback,
											true);
						}
					} else {
						PreventManager.showRealNameDialog(
								activity, realNameCallback, true);
					}
				} catch (ParseException e) {
					LogUtil.log("时间转换异常");
					e.printStackTrace();
					PreventManager.showRealNameDialog(
							activity, realNameCallback, true);
				}
			}
		}
	}

	/**
	 * Marks that a launch has completed, which is one of the conditions login() checks for auto
	 * login. The announcement window setting chooses whether the chain starts with the
	 * announcement or the popup step.
	 */
	private void afterLogin(final UserInfo userInfo) {

		LocalStorageMain.getInstance(context).putString(StorageKey.FIRST_LAUNCH, "false");

		try {

			if ("1".equals(getLoginParam(context).loginMsgWindow)) {
				fetchAnnouncement(userInfo);
			} else {
				dispatchLoginPopup(userInfo, context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		TjUtils.thirdLogin(context, userInfo.getCoreUser(), userInfo.getLoginAccount());
	}

	/**
	 * Reports the online start, moves the user to the front of the saved user list, notifies the
	 * game, and then shows either the phone-bind dialog or the real-name checks.
	 */
	private void finishLogin(final UserInfo userInfo) {
		TjUtils
				.startOnline(
						context,
						getLoginParam(
								context)
								.deviceId,
						UserInfoManager
								.getUserInfo(
										context)
								.getLoginAccount(),
						UserInfoManager
								.getUserInfo(
										context)
								.getCoreUser());
		LogUtil.log("登录回调成功");
		try {
			String savedUserInfoString = StorageUtil.getString(
					context,
					ConfigKey.USER_LIST);
			ArrayList<UserInfo> userInfoList;
			if (!TextUtils.isEmpty(savedUserInfoString)) {
				userInfoList = UserInfoManager
						.srting2List(savedUserInfoString);
			} else {
				userInfoList = new ArrayList<UserInfo>();
			}
			int position = -1;
			// Matches by openId and keeps the last matching index. For example, with [A, B, C] and
			// a login as B, the list becomes [B, A, C].
			for (int i = 0; i < userInfoList.size(); i++) {
				if (userInfoList.get(i).getOpenId()
						.equals(userInfo.getOpenId())) {
					position = i;
				}
			}
			if (position != -1) {
				userInfoList.remove(position);
			}
			userInfoList.add(0, userInfo);
			String str = UserInfoManager
					.list2String(userInfoList);
			// The list is written only when serialization gives a non-empty string; any exception
			// leaves the stored list unchanged and login still completes.
			if (!TextUtils.isEmpty(str)) {
				StorageUtil.putString(context,
						ConfigKey.USER_LIST, str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (gameSDKLoginListener != null) {
			gameSDKLoginListener.onLoginSuccess(userInfo);
			// 读取模拟器标志
			int simulator = LocalStorageMain.getInstance(context).getInt(ConfigKey.SIMULATOR, 0);
			// The phone-bind dialog is shown instead of the real-name checks only when the account
			// requires a phone, the stored simulator flag is 1, and simulatorLimit is "1".
			if (UserInfoManager.getUserInfo(context).getForceRelationPhoneNumber()
					&& simulator == 1 && "1".equals(getLoginParam(context)
					.simulatorLimit)) {
				if (activity != null) {
					phoneBindDialog = new PhoneBindDialog(activity, false);
					phoneBindDialog.show();
					// Both floating views are hidden while the bind dialog is shown.
					FloatViewManager.hideFloatView(activity);
					FloatViewManager.hideFloatMenu(activity);
				}
			} else {
				checkRealNameDialog();
			}
		} else {
			// Without a listener, nothing after the list update runs: no success report and no
			// bind or real-name dialog.
			LogUtil.log("gameSDKLoginListener is null !!!!");
		}
	}
}
