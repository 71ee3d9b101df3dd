/*
 * Computes the MD5 digest of a string as 32 lowercase hex characters and also keeps it in the
 * public hash field; main prints one sample digest.
 */
package com.braletia.app.tools.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	
	public String hash;
	
	public static void main(String[] args){
		Md5Util u = new Md5Util();
		System.out.println(u.md5Hex("123456"));
	}

	public String md5Hex(String msg) {

		try {

			MessageDigest instance = MessageDigest.getInstance("MD5");
			instance.update(msg.getBytes());
			byte[] digest = instance.digest();

			StringBuffer md5 = new StringBuffer("");
			int i;

			for (int offset = 0, len = digest.length; offset < len; offset++) {
				// Java bytes are signed, so 0xAB reads as -85; adding 256 gives 171, written "ab",
				// and values under 16 get a leading zero to keep two digits each.
				i = digest[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					md5.append("0");
				md5.append(Integer.toHexString(i));
			}

			hash = md5.toString();
			return hash;

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}

		return "";

	}
}
