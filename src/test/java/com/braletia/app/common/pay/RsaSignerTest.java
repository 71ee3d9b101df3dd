/*
 * Tests RsaSigner.sign, which takes the order text and a Base64 private key and returns a Base64
 * signature. A fresh 1024-bit key pair is generated on every run. The result is checked with the
 * JDK's own SHA1withRSA verifier over the UTF-8 bytes, so the signer has to use that algorithm and
 * that charset.
 */
package com.braletia.app.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class RsaSignerTest {

	@Test
	public void signatureVerifiesWithThePublicKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String order = "partner=\"2088\"&subject=\"测试\"&total_fee=\"0.01\"";

		// getEncoded on a JDK RSA private key gives PKCS#8 DER bytes, which are Base64-encoded
		// here in the form sign takes.
		String sign = RsaSigner.sign(order, Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));

		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(pair.getPublic());
		verifier.update(order.getBytes("UTF-8"));
		assertTrue(verifier.verify(Base64.getDecoder().decode(sign)));
	}

	@Test
	public void unusableKeyGivesAnEmptySignature() {
		// A key string that does not decode to a usable private key yields an empty string instead
		// of an exception.
		assertEquals("", RsaSigner.sign("a=\"b\"", "YOUR_RSA_PRIVATE_KEY"));
	}
}
