/*
 * Loads the mychannel.properties asset into a Properties object and caches it statically on
 * success; if opening or parsing fails it returns null and leaves the cache unchanged.
 */
package com.braletia.app.tools.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class ChannelConfig {
	private static Properties channelProperties = null;

	public static Properties loadChannelProperties(Context context){
		Properties properties = new Properties();
		try (InputStream in = context.getAssets().open("mychannel.properties")) {
			properties.load(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		channelProperties = properties;
		return channelProperties;
	}
	
}
