/*
 * Bean for a logged-in user. UserInfoManager holds the current one in memory and converts lists of
 * them to and from JSON with Gson. Gson reads and writes the fields themselves, not the getters or
 * setters, so every field survives a round trip through list2String and srting2List, including the
 * many that have only a setter. Fields missing from stored JSON keep their defaults: null for
 * strings, 0 for sex and level, false for forceRelationPhoneNumber. Renaming a field changes its
 * JSON name and leaves previously saved lists unreadable for that field.
 */
package com.veldezo.zendanix.sdk.base.bean;

public class UserInfo {

	private String code;
	private String message;
	private String phone;
	private String qq;
	private String email;
	private String bbsId;
	private String nickname;
	private String state;
	private String exp;
	/**
	 * int, unlike most fields here, so a missing value reads as 0 rather than null.
	 */
	private int sex;
	private int level;
	private String coreUser;
	private String sessionId;
	private String deviceCode;
	private String openId;
	private String wybDollars;
	private String loginAuth;
	private String needContact;
	private String coinPassword;
	private String realName;
	private String identificationCard;
	private String score;
	private String mobile;
	/**
	 * Only boolean field. Its getter is named getForceRelationPhoneNumber rather than is...; Gson
	 * does not care, because it works on the field.
	 */
	private boolean forceRelationPhoneNumber;
	private String loginAccount;
	private String headIcon;
	private String showUser;
	private String isRegister;
	private String doubtableId;
	private String doubtable;
	private String service;
	private String verifyExpire;

	/**
	 * Getters exist only for the fields other code reads back. The rest are kept only for
	 * serialization.
	 */
	public String getCode() { return code; }
	public String getNickname() { return nickname; }
	public String getLoginAccount() { return loginAccount; }
	public String getCoreUser() { return coreUser; }
	public String getOpenId() { return openId; }
	public String getPhone() { return phone; }
	public String getMobile() { return mobile; }
	public String getSessionId() { return sessionId; }
	public String getLoginAuth() { return loginAuth; }
	public String getRealName() { return realName; }
	public boolean getForceRelationPhoneNumber() { return forceRelationPhoneNumber; }

	/**
	 * Setters store the argument as given, with no checks; null is accepted everywhere.
	 */
	public void setCode(String code) { this.code = code; }
	public void setMessage(String message) { this.message = message; }
	public void setPhone(String phone) { this.phone = phone; }
	public void setQq(String qq) { this.qq = qq; }
	public void setEmail(String email) { this.email = email; }
	public void setBbsId(String bbsId) { this.bbsId = bbsId; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public void setState(String state) { this.state = state; }
	public void setExp(String exp) { this.exp = exp; }
	public void setSex(int sex) { this.sex = sex; }
	public void setLevel(int level) { this.level = level; }
	public void setCoreUser(String coreUser) { this.coreUser = coreUser; }
	public void setSessionId(String sessionId) { this.sessionId = sessionId; }
	public void setDeviceCode(String deviceCode) { this.deviceCode = deviceCode; }
	public void setOpenId(String openId) { this.openId = openId; }
	public void setWybDollars(String wybDollars) { this.wybDollars = wybDollars; }
	public void setLoginAuth(String loginAuth) { this.loginAuth = loginAuth; }
	public void setNeedContact(String needContact) { this.needContact = needContact; }
	public void setCoinPassword(String coinPassword) { this.coinPassword = coinPassword; }
	public void setRealName(String realName) { this.realName = realName; }
	public void setIdentificationCard(String identificationCard) { this.identificationCard = identificationCard; }
	public void setScore(String score) { this.score = score; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public void setForceRelationPhoneNumber(boolean forceRelationPhoneNumber) { this.forceRelationPhoneNumber = forceRelationPhoneNumber; }
	public void setLoginAccount(String loginAccount) { this.loginAccount = loginAccount; }
	public void setHeadIcon(String headIcon) { this.headIcon = headIcon; }
	public void setShowUser(String showUser) { this.showUser = showUser; }
	public void setIsRegister(String isRegister) { this.isRegister = isRegister; }
	public void setDoubtableId(String doubtableId) { this.doubtableId = doubtableId; }
	public void setDoubtable(String doubtable) { this.doubtable = doubtable; }
	public void setService(String service) { this.service = service; }
	public void setVerifyExpire(String verifyExpire) { this.verifyExpire = verifyExpire; }
}
