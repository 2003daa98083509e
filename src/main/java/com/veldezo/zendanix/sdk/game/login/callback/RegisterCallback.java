/*
 * Receives a register result: the new user and an id on success, or a code, message and id.
 */
package com.veldezo.zendanix.sdk.game.login.callback;

import com.veldezo.zendanix.sdk.base.bean.UserInfo;

public interface RegisterCallback {

	void onRegisterSuccess(UserInfo userInfo, String id);

	void onFailure(int code, String result, String id);
}
