/*
 * Produces the signature for a payment order string in one static call. It decodes the key, builds
 * an RSA private key, signs the UTF-8 bytes and base64-encodes the result.
 */
package com.braletia.app.common.pay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs Alipay order strings: SHA1withRSA with the merchant's PKCS8 private key (base64), result in
 * base64. Callers URL-encode the result themselves.
 */
public class RsaSigner {

	/** An unusable key gives an empty signature, which the payment service refuses. */
	public static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line, without line breaks.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in decoding, key parsing or signing ends here.
			return "";
		}
	}
}
