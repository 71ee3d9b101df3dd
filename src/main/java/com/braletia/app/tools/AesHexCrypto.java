/*
 * Encrypts text with AES under a built-in key and carries the ciphertext as hex, then reverses it.
 * encrypt feeds the plaintext bytes through the cipher and then bytesToHex; decrypt feeds hex
 * through hexToBytes and then the cipher. Both sides use the default charset and the provider's
 * default "AES" mode and padding.
 */
package com.braletia.app.tools;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesHexCrypto {
	final static String KEY = "1234567890abcDEF";

	/**
	 * Every failure is caught and printed, and null is returned, including null, odd-length or
	 * non-hex input.
	 */
	public static String decrypt(String encryptString) throws Exception {
		String decryptText = null;
		try {

			if (KEY.length() != 16) {
				System.out.print("Key\ufffd\ufffd\ufffd\u0232\ufffd\ufffd\ufffd16\u03bb");
				return decryptText;
			}

			byte[] raw = KEY.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			// 密文是十六進制字串，先轉回byte陣列
			byte[] hexBytes = hexToBytes(encryptString);
			try {
				byte[] decryptByte = cipher.doFinal(hexBytes);
				decryptText = new String(decryptByte);
			} catch (Exception e) {
				System.out.println(e.toString());
			}

		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return decryptText;
	}
	public static String encrypt(String encryptString) throws Exception {
		
		SecretKeySpec key = new SecretKeySpec(KEY.getBytes("ASCII"), "AES");
		Cipher cipher = Cipher.getInstance("AES");
		// 設置加密模式
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// 獲取加密後數據
		byte[] enctryptBytes = cipher.doFinal(encryptString.getBytes());
		// 輸出加密後數據的十六進制字串
		String encString = bytesToHex(enctryptBytes);
		return encString.toLowerCase();
	}
	
	/**
	 * 十六進制字串轉成byte陣列
	 * **/
	public static byte[] hexToBytes(String hex) {

		byte[] bytes = null;

		// Null or odd-length input gives null. Each pair of characters is parsed in base 16, in
		// either case, so "0aff" gives {10, -1}.
		if (hex != null && hex.length() % 2 != 1) {

			bytes = new byte[hex.length() / 2];

			for (int i = 0; i != hex.length() / 2; i++) {
				bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
		}

		return bytes;
	}
	/**
	 * byte陣列轉成十六進制字符串
	 * 
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		String temp = "";
		for (int i = 0; i < bytes.length; i++) {
			// Masking maps negative bytes to 0..255, and single digits get a leading zero, so 10
			// becomes "0a" and every byte takes exactly two characters.
			temp = Integer.toHexString(bytes[i] & 0xFF);
			if (temp.length() == 1) {
				sb.append("0").append(temp);
			} else {
				sb.append(temp);
			}
		}
		return sb.toString().toUpperCase();
	}

}
