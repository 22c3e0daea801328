/*
 * Encrypts and decrypts strings with AES in CBC mode under a key derived from a password by
 * PBKDF2, storing salt, IV and ciphertext as three Base64 fields joined by "]". encrypt draws a
 * fresh 32-byte salt and a block-sized IV from one SecureRandom, derives the key and formats the
 * fields; decrypt splits them apart, derives the same key from the stored salt and reverses the
 * cipher. Errors come out as RuntimeException or IllegalArgumentException.
 */
package com.solririo;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A simple static wrapper for the JCE encryption APIs
 */
public class AESHelper
{
    private static final String PBKDF2_DERIVATION_ALGORITHM = "PBKDF2WithHmacSHA1";
    private static final int PKCS5_SALT_LENGTH = 32;
    /**
     * "]" is not in the Base64 alphabet, so splitting cannot cut inside a field; as a split regex
     * a lone "]" matches itself.
     */
    private static final String DELIMITER = "]";
    private static final SecureRandom random = new SecureRandom();
    /**
     * In bits, giving a 32-byte AES key.
     */
    private static final int KEY_LENGTH = 256;
    /*
    More Iterations => More secure
    More Iterations => Takes longer
     */
    private static final int ITERATION_COUNT = 1000;

    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";

    public static String encrypt(String password, String plainText)
    {
        byte[] salt = generateSalt();
        SecretKey key = deriveKey(password, salt);

        try
        {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            byte[] iv = generateIv(cipher.getBlockSize());
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));

            // PKCS5 padding rounds up to the 16-byte block: a 10-byte text gives 16 bytes, a
            // 16-byte text gives 32.
            byte[] cipherText = cipher.doFinal(plainText.getBytes("UTF-8"));
            // generateSalt always returns an array, so output always has three fields, the form
            // decrypt requires.
            if (salt != null)
            {
                return String.format("%s%s%s%s%s", toBase64(salt), DELIMITER, toBase64(iv), DELIMITER, toBase64(cipherText));
            }
            return String.format("%s%s%s", toBase64(iv), DELIMITER, toBase64(cipherText));
        }
        catch (GeneralSecurityException e)
        {
            throw new RuntimeException(e);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException(e);
        }
    }

    public static String decrypt(String password, String encryptedText)
    {
        String[] fields = encryptedText.split(DELIMITER);
        // Two-field text such as IV and ciphertext alone is rejected here.
        if (fields.length != 3)
        {
            throw new IllegalArgumentException("Invalid encypted text format");
        }
        byte[] salt = fromBase64(fields[0]);
        byte[] iv = fromBase64(fields[1]);
        byte[] cipherBytes = fromBase64(fields[2]);
        // The stored salt with the same password reproduces the encryption key; a wrong password
        // typically fails the padding check in doFinal and surfaces as RuntimeException.
        SecretKey key = deriveKey(password, salt);

        try
        {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] plainBytes = cipher.doFinal(cipherBytes);
            return new String(plainBytes, "UTF-8");
        }
        catch (GeneralSecurityException e)
        {
            throw new RuntimeException(e);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException(e);
        }
    }

    private static byte[] generateSalt()
    {
        byte[] b = new byte[PKCS5_SALT_LENGTH];
        random.nextBytes(b);
        return b;
    }

    /**
     * Called with the cipher's block size, 16 bytes for AES.
     */
    private static byte[] generateIv(int length)
    {
        byte[] b = new byte[length];
        random.nextBytes(b);
        return b;
    }

    private static SecretKey deriveKey(String password, byte[] salt)
    {
        /*
         * Derives the AES key from the password with PBKDF2.
         */
        try
        {
            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, ITERATION_COUNT, KEY_LENGTH);
            byte[] keyBytes = SecretKeyFactory.getInstance(PBKDF2_DERIVATION_ALGORITHM).generateSecret(keySpec).getEncoded();
            return new SecretKeySpec(keyBytes, "AES");
        }
        catch (GeneralSecurityException e)
        {
            throw new RuntimeException(e);
        }
    }

    private static String toBase64(byte[] data)
    {
        // NO_WRAP keeps line breaks out of the fields, so the joined string splits cleanly.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private static byte[] fromBase64(String data)
    {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
