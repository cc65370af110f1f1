/*
 * Checks that Encryption round-trips text with non-ASCII letters and gives the same cipher for the
 * same key and text. It also checks that null inputs, a five-character key or the wrong key return
 * null rather than throwing.
 */
package com.galnoria.wifichua.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class EncryptionTest {
    private final Encryption encryption = new Encryption();

    @Test
    public void encryptThenDecryptGivesTheTextBack() {
        String cipher = encryption.encrypt("secret-key", "Chùa Trấn Quốc");
        assertNotEquals("Chùa Trấn Quốc", cipher);
        // Encrypting twice with one key gives equal output, so ciphers of equal text can be
        // compared directly.
        assertEquals(cipher, encryption.encrypt("secret-key", "Chùa Trấn Quốc"));
        assertEquals("Chùa Trấn Quốc", encryption.decrypt("secret-key", cipher));
    }

    @Test
    public void nullInputsAShortKeyOrAWrongKeyGiveNull() {
        String cipher = encryption.encrypt("secret-key", "namo1234");
        assertNull(encryption.encrypt(null, "namo1234"));
        assertNull(encryption.encrypt("secret-key", null));
        assertNull(encryption.decrypt(null, cipher));
        assertNull(encryption.decrypt("secret-key", null));
        assertNull(encryption.encrypt("short", "namo1234"));
        // Decrypting with another key yields null, not scrambled text.
        assertNull(encryption.decrypt("other-key", cipher));
    }
}
