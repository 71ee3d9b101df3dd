/*
 * Computes MD5 digests of text in a chosen charset and renders them as lowercase hex. of builds a
 * hasher that holds the text and charset. toString digests them and hex-encodes each byte through
 * toHex, and md5 wraps both steps for UTF-8.
 */
package com.braletia.app.tools;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <dl>
 * <dd>描述：MD5加密工具</dd>
 * </dl>
 *
 */
public class Md5Hasher {
	
	/*
	 * 默認的字符集名稱
	 */
	public static final String CHARSET_NAME = "UTF-8";
	/**
	 * jdk提供的MessageDigest，用於計算摘要
	 */
	private MessageDigest messageDigest;
	/*
	 * 加密前的原文
	 */
	private String text;
	/*
	 * 字符集
	 */
	private Charset charset = Charset.forName(CHARSET_NAME);
	// 構造函數
	private Md5Hasher(String text) {
		try {
			this.setMessageDigest(MessageDigest.getInstance("MD5"));
			this.setText(text);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 靜態工廠方法，可指定字符集名稱，默認"UTF-8"
	 * @param text
	 * @param charsetName
	 * @return Md5Hasher
	 */
	public static Md5Hasher of(String text, String... charsetName) {
		// Only the first charset name is used, and an unknown name makes Charset.forName throw.
		Md5Hasher maker = new Md5Hasher(text);
		if(charsetName.length > 0) maker.setCharset(Charset.forName(charsetName[0]));
		return maker;
	}
	
	public static String md5(String text){
		return Md5Hasher.of(text).toString();
	}
	// 計算摘要
	public byte[] getDigestBytes() {
		// digest resets the MessageDigest, so repeated calls give the same bytes. A null text
		// throws.
		return getMessageDigest().digest(getText().getBytes(getCharset()));
	}
	// setter & getter
	// jdk提供的MessageDigest
	private MessageDigest getMessageDigest() {
		return messageDigest;
	}
	// jdk提供的MessageDigest
	private void setMessageDigest(MessageDigest messageDigest) {
		this.messageDigest = messageDigest;
	}
	// 被加密的原文
	public String getText() {
		return text;
	}
	// 被加密的原文
	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * 轉為十六進制字符串
	 */
	@Override
	public String toString() {
		byte[] by = getDigestBytes();
		StringBuffer buf = new StringBuffer();
		for (byte b : by) {
			buf.append(toHex(b));
		}
		return buf.toString();
	}
	/**
	 * Pads each byte to two digits: byte -3 masks to 253 and gives "fd", and 5 gives "05". The
	 * 16-byte digest therefore becomes 32 characters.
	 */
	public String toHex(byte b) {
		int i = ((b) & 0xFF);
		return (i < 16 ? "0" : "") + Integer.toHexString(i);
	}
	/**
	 * Equal only to a String holding the same hex digest; another Md5Hasher always compares
	 * unequal.
	 */
	@Override
	public boolean equals(Object anObject) {
		return this.toString().equals(anObject);
	}
	
	public Charset getCharset() {
		return charset;
	}
	
	public void setCharset(Charset charset) {
		this.charset = charset;
	}

}
