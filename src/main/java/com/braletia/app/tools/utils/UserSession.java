/*
 * Holds the logged-in user's state in static fields and mirrors the user id, token, nickname and
 * signature into a private SharedPreferences file named after the package. init must run once with
 * a Context before any method that calls getInstance, or getInstance throws NullPointerException.
 * saveLoginSession and clearSession update memory and storage together. The getters read only the
 * static fields, so after a process restart they give null or false until a login is saved again.
 */
package com.braletia.app.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.braletia.app.model.Erc;
import com.braletia.app.model.childer.UserData;

public class UserSession {

	private Context context;
	private String packageName;
	/**
	 * Replaced on every init call; the session fields are static, not tied to it, and keep their
	 * values across a re-init.
	 */
	private static UserSession instance;
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor prefsEditor;

	private UserSession(Context ctx) {
		context = ctx;
		packageName = context.getPackageName();
		prefs = context.getSharedPreferences(packageName,
				Context.MODE_PRIVATE);
		// One editor is created here and reused; every put in this class is followed by commit,
		// which writes synchronously.
		prefsEditor = prefs.edit();
	}

	public static UserSession getInstance() {
		if (instance != null) {
			return instance;
		}
		throw new NullPointerException(
				"NOT INIT sphelper,please call init in app first");
	}

	public static void init(Context ctx) {
		instance = new UserSession(ctx);
	}

	private static final String KEY_USER_ID = "userid";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_NICKNAME = "nickname";
	private static final String KEY_SIGNATURE = "signature";
	
	private static UserData userData = null;
	private static boolean loggedIn = false;
	private static String token = null;
	private static String nickname = null;
	private static String signature = null;
	private static String invitationCode = null;
	private static String apiNumber = null;
	private static Integer userStype;
	private static Integer userIsverify;

	public static void clearSession() {
		// The bare getInstance calls only check that init has run, throwing if it has not; the
		// fields they precede are static.
		getInstance();
		UserSession.userData = null;
		getInstance();
		UserSession.token = null;
		getInstance();
		UserSession.nickname = null;
		getInstance();
		UserSession.signature = null;
		getInstance();
		UserSession.loggedIn = false;
		// The stored id becomes 0 and the token an empty string rather than being removed, while
		// the stored nickname and signature are left as they are.
		getInstance().prefsEditor.putLong(KEY_USER_ID, 0);
		getInstance().prefsEditor.putString(KEY_TOKEN, "");
		getInstance().prefsEditor.commit();
	}

	/**
	 * A null erc is ignored; erc.getUserdata() must be non-null, since its stype, isverify and
	 * userid are read.
	 */
	public static void saveLoginSession(Erc erc) {
		if (erc != null) {
			getInstance();
			UserSession.userData = erc.getUserdata();
			getInstance();
			UserSession.token = erc.getToken();
			getInstance();
			UserSession.loggedIn = true;
			getInstance();
			UserSession.userStype = erc.getUserdata().getStype();
			getInstance();
			UserSession.userIsverify = erc.getUserdata().getIsverify();
			getInstance().prefsEditor.putLong(KEY_USER_ID, erc.getUserdata()
					.getUserid());
			getInstance().prefsEditor.putString(KEY_TOKEN, erc.getToken());
			getInstance().prefsEditor.commit();
		}
	}

	public static void setUserData(UserData userData) {
		// Null is ignored, so this cannot clear the user; clearSession does that.
		if (userData != null) {
			getInstance();
			UserSession.userData = userData;
		}
	}

	public static void setNickname(String s) {
		getInstance().prefsEditor.putString(KEY_NICKNAME, s);
		getInstance().prefsEditor.commit();
		getInstance();
		UserSession.nickname = s;
	}

	public static void setSignature(String s) {
		getInstance().prefsEditor.putString(KEY_SIGNATURE, s);
		getInstance().prefsEditor.commit();
		getInstance();
		UserSession.signature = s;
	}

	public static String getToken() {
		return token;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static Integer getStype() {
		return UserSession.userStype;
	}

	public static void setStype(Integer stype) {
		getInstance();
		UserSession.userStype = stype;
	}

	public static void setIsverify(Integer isverify) {
		getInstance();
		UserSession.userIsverify = isverify;
	}

	public static Integer getIsverify() {
		return UserSession.userIsverify;
	}

	public static UserData getUserData() {
		return userData;
	}

	public static String getAvatarUrl() {
		// Falls back to an empty string when there is no user data or no icon data.
		return getUserData() != null
				&& getUserData().getIcondata() != null ? getUserData()
				.getIcondata().getImgurl() : "";
	}

	public static String getAvatarId() {
		return getUserData() != null
				&& getUserData().getIcondata() != null ? getUserData()
				.getIcondata().getImgid() : "";
	}
}
