/*
 * Tests StringCipher with two keys: encryption gives only letters, digits, '_' and '-'; text
 * round-trips with its key and not with another one; text it did not produce, or empty text,
 * decrypts to "".
 */
package com.ralvono.quizgta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringCipherTest {

	@Test
	public void roundTripsFormSafeAndRejectsWhatItDidNotMake() {
		for (String key : new String[] {"AXoU2PNGHV4fue42", "CIPHER_KEY_PLACEHOLDER"}) {
			String enc = StringCipher.encrypt("ñandú €", key);
			assertTrue(enc, enc.matches("[A-Za-z0-9_-]+"));
			assertEquals("ñandú €", StringCipher.decrypt(enc, key));
			assertNotEquals("ñandú €", StringCipher.decrypt(enc, "fPdxWJPN@qOvJC$2"));
			assertEquals("", StringCipher.decrypt("nocodigo", key));
			assertEquals("", StringCipher.decrypt("", key));
		}
	}
}
