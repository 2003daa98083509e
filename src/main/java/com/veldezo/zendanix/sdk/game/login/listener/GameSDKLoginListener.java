/*
 * Internal login outcomes, which GameMethod maps onto the game's listener and float view.
 */
package com.veldezo.zendanix.sdk.game.login.listener;

import com.veldezo.zendanix.sdk.base.bean.UserInfo;

public interface GameSDKLoginListener {

	void onLoginSuccess(UserInfo userInfo);

	void onLoginCancel();

	void onPause();
}
