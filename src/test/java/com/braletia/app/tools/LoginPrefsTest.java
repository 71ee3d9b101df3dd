/*
 * Checks that LoginPrefs gives back the account and password it stored, while the password's entry
 * in the "__huimeicity_share" preferences never holds the plain text.
 */
package com.braletia.app.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginPrefsTest {

	@Test
	public void savedCredentialsAreStoredEncryptedAndReadBack() {
		Context context = RuntimeEnvironment.getApplication();
		// init must run before getInstance is used.
		LoginPrefs.init(context);
		LoginPrefs.getInstance().saveAccount("13800000001");
		LoginPrefs.getInstance().savePassword("secret1");

		assertEquals("13800000001", LoginPrefs.getInstance().getAccount());
		assertEquals("secret1", LoginPrefs.getInstance().getPassword());
		String stored = context.getSharedPreferences("__huimeicity_share", Context.MODE_PRIVATE)
				.getString("what_is_mypass", "");
		// Only the absence of the plain password is checked, not the stored format.
		assertFalse(stored.contains("secret1"));
	}
}
