// Stand-in for the Telink mesh crypto library (com.telink.crypto, not served by any registry): the
// AES calls of the mesh login and of its notifications, only the members the app and the mesh node
// stand-in use. Real AES-128 (javax.crypto): a plain block encryption, and the packet cipher, which
// keeps the packet's first 7 bytes (sequence number, source address, check) in the clear and runs
// the rest through AES in counter mode over the 8-byte nonce.
package com.telink.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {

    /** Bytes at the head of a packet that stay in the clear. */
    private static final int CLEAR_HEAD = 7;

    private AES() {
    }

    /**
     * One AES-128 block: content (16 bytes) under key (16 bytes).
     */
    public static byte[] encrypt(byte[] key, byte[] content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(content);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The inverse of {@link #encrypt(byte[], byte[])}: one AES-128 block.
     */
    public static byte[] decrypt(byte[] key, byte[] content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(content);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Encrypts a packet under the session key and nonce; the counter mode makes this its own
     * inverse, see {@link #decrypt(byte[], byte[], byte[])}.
     */
    public static byte[] encrypt(byte[] key, byte[] nonce, byte[] packet) {
        return crypt(key, nonce, packet);
    }

    public static byte[] decrypt(byte[] key, byte[] nonce, byte[] packet) {
        return crypt(key, nonce, packet);
    }

    private static byte[] crypt(byte[] key, byte[] nonce, byte[] packet) {
        byte[] out = packet.clone();
        byte[] counter = new byte[16];
        System.arraycopy(nonce, 0, counter, 1, Math.min(nonce.length, 8));
        byte[] stream = null;
        for (int i = CLEAR_HEAD; i < out.length; i++) {
            int offset = (i - CLEAR_HEAD) % 16;
            if (offset == 0) {
                counter[0] = (byte) ((i - CLEAR_HEAD) / 16);
                stream = encrypt(key, counter);
            }
            out[i] ^= stream[offset];
        }
        return out;
    }
}
