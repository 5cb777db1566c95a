/*
 * Encrypts and decrypts UTF-8 text with a block cipher in ECB mode with PKCS5 padding. The
 * ciphertext is carried as Base64 without line breaks.
 */
package unnamed;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES over a raw key: encrypt gives Base64 text, decrypt takes it back.
 */
public class AesCipher {

    /**
     * Used both in the transformation and as the key's algorithm, so any replacement must accept
     * the ECB/PKCS5Padding suffix.
     */
    private String algorithm = "AES";
    private byte[] key;

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    /**
     * setKey must have run first. For AES the key must be 16, 24 or 32 bytes, or init throws.
     */
    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, algorithm));
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
    }
}
