/*
 * Keeps the logged-in UserInfo in a static field and stores the login name, password and token in
 * preferences through AndroidKit, encrypting each with AESPlus under MSG_STR on write and
 * decrypting the name and password on read. JSON from failed requests is appended to an array
 * under UPLOAD_QUEUE. Exceptions are printed and swallowed: getters then return null and setters
 * skip the write.
 */
package com.valtafen.cache;

import com.framework.util.AESPlus;
import com.framework.util.AndroidKit;
import com.valtafen.greenrec.bean.vo.UserInfo;

import org.json.JSONArray;

public class Cache {
	private static final String LOGIN_STR = "passwordLogin";
	private static final String USER_TOKEN = "userToken";
	/**
	 * Key string passed to every AESPlus encrypt and decrypt call here.
	 */
	private static final String MSG_STR = "1111111111111111";
	private static final String UPLOAD_QUEUE = "uploadQueue";

	private static Cache instance;
	private static UserInfo userInfo;

	/**
	 * Drops the in-memory user and writes an empty, unencrypted token; the stored name and
	 * password remain.
	 */
	public static void clear() {
		userInfo = null;
		AndroidKit.setPreference(USER_TOKEN, "");
	}

	/**
	 * Lazily created; only setUserToken is an instance method, so the instance exists for that
	 * call.
	 */
	public static Cache getInstance() {
		if (instance == null) {
			instance = new Cache();
		}
		return instance;
	}

	public static UserInfo getUserInfo() {
		return userInfo;
	}

	public static void setUserInfo(UserInfo userInfo) {
		Cache.userInfo = userInfo;
	}

	public static String getLoginUserName() {
		String userName = null;
		try {
			userName = AESPlus.decrypt(AndroidKit.getStringPreference("usernameLogin", ""), MSG_STR);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userName;
	}

	public static String getLoginPassWord() {
		String password = null;
		try {
			password = AESPlus.decrypt(AndroidKit.getStringPreference(LOGIN_STR, ""), MSG_STR);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return password;
	}

	public static void setLoginUserName(String userName) {
		try {
			userName = AESPlus.encrypt(userName, MSG_STR);
			AndroidKit.setPreference("usernameLogin", userName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setUserToken(String token) {
		try {
			token = AESPlus.encrypt(token, MSG_STR);
			AndroidKit.setPreference(USER_TOKEN, token);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setLoginPassWord(String password) {
		try {
			password = AESPlus.encrypt(password, MSG_STR);
			AndroidKit.setPreference(LOGIN_STR, password);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends a failed request's JSON to the queue kept in preferences as a JSON array; null is
	 * ignored.
	 */
	public static void addUploadQueue(String reqJson) {
		if (reqJson == null) {
			return;
		}
		try {
			// A missing entry reads as "[]"; an unparsable stored value throws, and the new
			// request is dropped.
			JSONArray queue = new JSONArray(AndroidKit.getStringPreference(UPLOAD_QUEUE, "[]"));
			queue.put(reqJson);
			AndroidKit.setPreference(UPLOAD_QUEUE, queue.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
