/*
 * Static helpers over the Java crypto API for Base64, MD5, triple DES (DESede) and RSA. Encryption
 * and decryption go through encryptWith and decryptWith, which build a fresh Cipher for the named
 * transformation and rethrow each checked failure as a SecurityException. The DESede key comes
 * from createDesKey. The RSA public key comes from loadPublicKey. Both return null instead of
 * throwing when the key cannot be built.
 */
package com.ralsadex.hyt.unionpay.plugin.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class CryptoUtil {
    private static final String TAG = CryptoUtil.class.getSimpleName();
    public static String encodeBase64(byte[] input) {
        return Base64Util.encode(input);
    }
    /**
     * Builds a new key on every call; the result may be null.
     */
    public static SecretKey getDesKey() {
        return createDesKey();
    }
    public static byte[] decodeBase64(String input) {
        return Base64Util.decode(input);
    }
    /**
     * The key must be a DESede secret key such as getDesKey() returns. The cipher uses the
     * provider's default mode and padding for the plain name DESede.
     */
    public static byte[] encryptDes(Key pubkey, String plain) {
        final byte[] data;
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            data = plain.getBytes("UTF-8");
        } catch (UnsupportedEncodingException shouldNotHappen) {
            throw new SecurityException("Algorithm MD5 unsupported", shouldNotHappen);
        }
        return encryptWith(pubkey, data, "DESede");
    }
    /**
     * Reverses encryptDes and returns raw bytes, which the caller decodes, for example as UTF-8.
     */
    public static byte[] decryptDes(Key pubkey, byte[] cipher) {
        return decryptWith(pubkey, cipher, "DESede");
    }
    /**
     * Creates a new Cipher on each call, so calls share no cipher state; doFinal processes the
     * whole input in one pass.
     */
    private static byte[] encryptWith(Key key, byte[] data, String algorithm) {
        try {
            Cipher rsa = Cipher.getInstance(algorithm);
            rsa.init(Cipher.ENCRYPT_MODE, key);
            return rsa.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            throw new SecurityException("Algorithm " + algorithm + " unsupported", e);
        } catch (NoSuchPaddingException e) {
            throw new SecurityException("Padding scheme unsupported", e);
        } catch (InvalidKeyException e) {
            throw new SecurityException("Invalid key", e);
        } catch (BadPaddingException e) {
            throw new SecurityException("Padding not match padding scheme", e);
        } catch (IllegalBlockSizeException e) {
            throw new SecurityException("Invalid block size", e);
        }
    }
    
    /**
     * Hashes in one shot with update then digest; for MD5 the result is 16 bytes.
     */
    private static byte[] digest(byte[] data, String algorithm) {
        final MessageDigest digestAlgorithm;
        try {
            digestAlgorithm = MessageDigest.getInstance(algorithm);
            digestAlgorithm.update(data);
        } catch (NoSuchAlgorithmException e) {
            throw new SecurityException("Algorithm MD5 unsupported", e);
        }
        return digestAlgorithm.digest();
    }
    // Returns null when the key cannot be built.
    private static SecretKey createDesKey() {
                SecretKey desKey = null;
        try {
            // getBytes here uses the platform's default charset.
            final byte[] keydata = "REPLACE_WITH_24_BYTE_KEY".getBytes();
            // DESedeKeySpec takes the first 24 bytes; fewer bytes throw InvalidKeyException, which
            // leaves desKey null.
            final DESedeKeySpec keyspec = new DESedeKeySpec(keydata);
            final SecretKeyFactory sks = SecretKeyFactory.getInstance("DESede");
            desKey = sks.generateSecret(keyspec);
        } catch (InvalidKeyException e) {
        } catch (NoSuchAlgorithmException e) {
        } catch (InvalidKeySpecException e) {
        }
        return desKey;
    }
    /**
     * Returns the raw 16-byte digest of the UTF-8 bytes, not hex text; encodeBase64 can turn it
     * into a string.
     */
    public static byte[] md5(String data) {
        final byte[] input;
        try {
            input = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new SecurityException("Algorithm MD5 unsupported", e);
        }
        return digest(input, "MD5");
    }
    /**
     * Uses RSA with PKCS#1 v1.5 padding. The input is a single modulus-sized block, e.g. 256 bytes
     * for a 2048-bit key; other sizes make doFinal fail, which surfaces as a SecurityException.
     */
    public static byte[] decryptRsa(Key pubkey, byte[] cipher) {
        return decryptWith(pubkey, cipher, "RSA/ECB/PKCS1Padding");
    }
    /**
     * Mirrors encryptWith in decrypt mode, with the same mapping from exceptions to
     * SecurityException messages.
     */
    private static byte[] decryptWith(Key key, byte[] data, String algorithm) {
        try {
            Cipher rsa = Cipher.getInstance(algorithm);
            rsa.init(Cipher.DECRYPT_MODE, key);
            return rsa.doFinal(data);
        } catch (NoSuchAlgorithmException e) {
            throw new SecurityException("Algorithm " + algorithm + " unsupported", e);
        } catch (NoSuchPaddingException e) {
            throw new SecurityException("Padding scheme unsupported", e);
        } catch (InvalidKeyException e) {
            throw new SecurityException("Invalid key", e);
        } catch (BadPaddingException e) {
            throw new SecurityException("Padding not match padding scheme", e);
        } catch (IllegalBlockSizeException e) {
            throw new SecurityException("Invalid block size", e);
        }
    }

    // Returns null when the input is null or cannot be parsed.
    public static PublicKey loadPublicKey(String rsaBase64) {
        PublicKey pubk = null;
        
        // A null input skips parsing, and null is returned.
        if (rsaBase64 != null) {
            try {
                
                // Expects Base64 of a DER-encoded X.509 SubjectPublicKeyInfo, the format
                // X509EncodedKeySpec parses.
                byte[] buffer = Base64Util.decode(rsaBase64);
                X509EncodedKeySpec x509 = new X509EncodedKeySpec(buffer);
                KeyFactory factory = KeyFactory.getInstance("RSA");
                pubk = factory.generatePublic(x509);
            } catch (Exception e) {
                new SecurityException("X509CertificateObject is NULL or read error!", e);
            }
        }
        return pubk;
    }
}
