/*
 * Static helpers for AES-CBC with no cipher padding, string-to-key derivation, Base64 SHA-256
 * hashing and random values. All randomness comes from the one shared SecureRandom. encryptAes
 * zero-pads the input to whole 16-byte blocks before encrypting. decryptAes returns the decrypted
 * blocks unchanged, so any zero padding stays in its result. Keys from deriveKey are 16 bytes, so
 * they fit AES-128.
 */
package auth.token;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtil {

    public static final Random random;
    public static final char[] hexDigits;

    static {
        random = new SecureRandom();
        hexDigits = "0123456789ABCDEF".toCharArray();
    }

    // 128-bit key: SHA-256 of the string, folded by XOR of adjacent bytes
    public static byte[] deriveKey(String str) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] raw = digest.digest(str.getBytes(StandardCharsets.UTF_8));
        byte[] key = new byte[16];
        // Each key byte uses two digest bytes, so all 32 are consumed: key[0] is raw[0]^raw[1] and
        // key[15] is raw[30]^raw[31]. For example, 0x3C ^ 0x0F gives 0x33.
        for (int i = 0; i < 16; i++) {
            key[i] = (byte) (raw[i * 2] ^ raw[(i * 2) + 1]);
        }
        return key;
    }

    public static byte[] decryptAes(byte[] data, byte[] key, byte[] iv)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        // With NoPadding the data length must be a multiple of 16, or doFinal throws
        // IllegalBlockSizeException.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), ivSpec);
        return cipher.doFinal(data);
    }

    // pads the data with zero bytes to a multiple of the AES block size
    public static byte[] encryptAes(byte[] data, byte[] key, byte[] iv)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] padded = data;
        // A 20-byte input gets pad 12 and becomes 32 bytes. A 16-byte or empty input is encrypted
        // as is.
        if (data.length % 16 != 0) {
            int pad = 16 - (data.length % 16);
            padded = new byte[data.length + pad];
            System.arraycopy(data, 0, padded, 0, data.length);
            for (int i = data.length; i < data.length + pad; i++) {
                padded[i] = 0;
            }
        }
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), ivSpec);
        return cipher.doFinal(padded);
    }

    public static byte[] randomBytes(int length) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            // The cast keeps only the low 8 bits of each random int.
            data[i] = (byte) random.nextInt();
        }
        return data;
    }

    public static int randomPositiveInt() {
        int value = random.nextInt();
        // Negative values are negated, so the result lies in 0..Integer.MAX_VALUE; for example, -5
        // becomes 5.
        if (value < 0) {
            // MIN_VALUE has no positive counterpart
            return value == Integer.MIN_VALUE ? Integer.MAX_VALUE : value * -1;
        }
        return value;
    }

    public static String hashBase64(String str) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] hashed = digest.digest(str.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the 44-character encoding of the 32-byte hash on one line.
        return Base64.encodeToString(hashed, Base64.NO_WRAP);
    }
}
