/*
 * Stores the login account and password in a private preferences file. Each value is encrypted to
 * hex by AesHexCrypto before it is written and decrypted after it is read. One instance is created
 * by init and shared through getInstance, so init must run first or getInstance returns null.
 */
package com.braletia.app.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPrefs
{
	private static LoginPrefs instance = null;
	final String shareName = "__huimeicity_share";
	final String accountKey = "who_am_i";
	final String passwordKey = "what_is_mypass";
	private Context context = null;

	private LoginPrefs(Context context)
	{
		this.context = context;
	}

	public static void init(Context context)
	{
		// Only the first call stores a context; later calls are ignored and keep the first one.
		if (LoginPrefs.instance == null)
		{
			LoginPrefs.instance = new LoginPrefs(context);
		}
	}

	public static LoginPrefs getInstance()
	{
		return LoginPrefs.instance;
	}

	/**
	 * [保存當前的帳號]
	 */

	public void saveAccount(String account)
	{
		SharedPreferences preferences = context.getSharedPreferences(shareName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		try
		{
			// If encryption throws, for example on a null account, nothing is put but commit still
			// runs, so the previously stored value stays. savePassword behaves the same.
			editor.putString(accountKey, AesHexCrypto.encrypt(account));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		editor.commit();
	}

	public String getAccount()
	{
		SharedPreferences preferences = context.getSharedPreferences(shareName,
				Context.MODE_PRIVATE);
		// A missing key gives null, and decrypt turns that into a null result rather than an
		// exception. getPassword behaves the same.
		String account = preferences.getString(accountKey, null);
		String temp = null;
		try
		{
			temp = AesHexCrypto.decrypt(account);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return temp;
	}

	/**
	 * [保存用戶密碼]
	 */
	public void savePassword(String value)
	{
		SharedPreferences preferences = context.getSharedPreferences(shareName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		try
		{
			editor.putString(passwordKey, AesHexCrypto.encrypt(value));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		editor.commit();
	}

	public String getPassword()
	{

		SharedPreferences preferences = context.getSharedPreferences(shareName,
				Context.MODE_PRIVATE);
		String temp = preferences.getString(passwordKey, null);
		String pwd = null;
		try
		{
			pwd = AesHexCrypto.decrypt(temp);
		} catch (Exception e)
		{
			 e.printStackTrace();
		}
		return pwd;
	}

}
