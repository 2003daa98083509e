/*
 * Holds the server's init data, which CmdInit.Results carries as its data field, plus device
 * values and two listener hooks that FloatViewManager assigns at run time.
 */
package com.veldezo.zendanix.sdk.game.login;

/**
 * The SDK's switches ("1" on), as the server's init answer gives them (Gson fills them), and what
 * the game and the float view set.
 */
public class SDKLoginParam {

	/**
	 * "1" the login and register pages, "2" the login dialog.
	 */
	public String login;
	public String register;
	public String activateCode;
	public String loginPicWindow;
	public String loginMsgWindow;
	public String simulatorLimit;
	/**
	 * "2" turns the phone number lookup off.
	 */
	public String authGetDeviceInfo;
	public String remarkMsgResultUrl;
	public String remarkMsgResultText;
	public String remarkMsgResultRtop;
	public String remarkMsgResultRbom;

	public String deviceId;
	public boolean isLandscapeMode;

	/**
	 * transient keeps these callbacks out of Java serialization and, by Gson's default rules, out
	 * of parsed or written JSON.
	 */
	public transient OnCertifitionRedPoitListener onCertifitionRedPoitListener;
	public transient OnSkipToFloatViewListener onSkipToFloatViewListener;

	public interface OnCertifitionRedPoitListener {
		void onShow();

		void onHide();
	}

	public interface OnSkipToFloatViewListener {
		/**
		 * The int names the page asked for; FloatViewManager's listener opens its menu whatever
		 * the value.
		 */
		void onSkip(int page);
	}
}
