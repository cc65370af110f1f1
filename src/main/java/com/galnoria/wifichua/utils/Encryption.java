/*
 * Encrypts and decrypts strings with a symmetric cipher whose key is built from a text key, and
 * carries the ciphertext as Base64 text. The charset, algorithm name and Base64 flags are instance
 * fields that encrypt and decrypt both read at call time. A value encrypted under one setting must
 * therefore be decrypted under the same settings. Both methods return null when either argument is
 * null or when any step throws.
 */
package com.galnoria.wifichua.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Encryption {
    private String charsetName;
    private String algorithm;
    private int base64Mode;

    public Encryption() {
        charsetName  	= "UTF8";
        algorithm		= "DES";
        base64Mode		= Base64.DEFAULT;
    }


    /**
     * Reverses encrypt: it Base64-decodes data, rebuilds the key the same way and runs the cipher
     * in decrypt mode. The plaintext bytes are turned into a String with the platform default
     * charset, not charsetName.
     */
    public String decrypt(String key, String data) {
        String result = null;
        if (key != null && data != null) {
            try {
                byte[] dataBytes 	  = Base64.decode(data, base64Mode);
                // DESKeySpec reads the first 8 bytes of the encoded key, so a key shorter than 8
                // bytes in charsetName throws here and the method returns null.
                DESKeySpec 		  dkeySpec = new DESKeySpec(key.getBytes(charsetName));
                SecretKeyFactory  skf      = SecretKeyFactory.getInstance(algorithm);
                SecretKey         skey     = skf.generateSecret(dkeySpec);
                Cipher            cipher   = Cipher.getInstance(algorithm);
                cipher.init(Cipher.DECRYPT_MODE, skey);
                byte[] decryptedBytes = cipher.doFinal(dataBytes);
                result = new String(decryptedBytes);
            }
            catch (Exception e) {
            }
        }
        return result;
    }

    public String encrypt(String key, String data) {
        String result = null;
        if (key != null && data != null) {
            try {
                DESKeySpec 		  dkeySpec = new DESKeySpec(key.getBytes(charsetName));
                SecretKeyFactory  skf      = SecretKeyFactory.getInstance(algorithm);
                SecretKey         skey     = skf.generateSecret(dkeySpec);
                byte[] 			  dataBytes= data.getBytes(charsetName);
                Cipher            cipher   = Cipher.getInstance(algorithm);
                cipher.init(Cipher.ENCRYPT_MODE, skey);
                byte[] 			  encryptedBytes = cipher.doFinal(dataBytes);
                // The ciphertext is returned as Base64 text in base64Mode, so the output of
                // encrypt can be passed straight back to decrypt.
                result 			  = Base64.encodeToString(encryptedBytes, base64Mode);
            }
            catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * @return the algorithm
     */
    public String getAlgorithm() {
        return algorithm;
    }

    /**
     * @return the base64Mode
     */
    public int getBase64Mode() {
        return base64Mode;
    }

    /**
     * @return the charsetName
     */
    public String getCharsetName() {
        return charsetName;
    }

    /**
     * @param algorithm the algorithm to set
     */
    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * @param base64Mode the base64Mode to set
     */
    public void setBase64Mode(int base64Mode) {
        this.base64Mode = base64Mode;
    }

    /**
     * @param charsetName the charsetName to set
     */
    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }
}
