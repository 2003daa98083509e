/*
 * The reply shape shared by login, loginMobile, register and registerFast: code, message and a
 * flat user record in data. Every field is a String except forceRelationPhoneNumber, the single
 * boolean.
 */
package com.veldezo.zendanix.sdk.game.login.cmd;

public class UserInfoResult {

	public String code;
	public String message;
	public Data data;

	public static class Data {
		public String loginAccount, phone, qq, email, bbsId, nickname, state, exp, sex, level;
		public String coreUser, sessionId, deviceCode, openId, coin, loginAuth, needContact, coinPwd;
		public String userRealName, idNum, score, mobile, icon, showUser, isRegister, doubtableId, doubtable;
		public String service, verifyExpire, registerTime, lastLoginTime;
		public boolean forceRelationPhoneNumber;
	}
}
