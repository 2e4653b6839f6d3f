/*
 * Turns encrypted byte arrays held by EncodedData into strings. Each public getter fetches one
 * array through KeyAccessor and builds a SecretKeySpec from EncodedData's key bytes and an
 * algorithm name read from its field daI. It passes both to decrypt, which runs a Cipher with the
 * transformation EncodedData returns. Every EncodedData member is reached by reflection, so the
 * names used here must match its declarations. Nothing is cached: each call repeats the lookups,
 * key construction and decryption, and a checked failure makes the getter return null.
 */
package net.p4p.arms.i;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    private static String action = "com.android.vending.billing.InAppBillingService.BIND";
    private static String playStorePackage = "com.android.vending";

    private static final String TAG = CryptoUtil.class.getClass().getSimpleName();

    // Reads the encoded values from EncodedData through reflection.
    private final static class KeyAccessor {

        @SuppressWarnings("all")
        private static String getTransformation()
                throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
            // getDeclaredMethod searches every method EncodedData declares, whatever its access.
            // setAccessible lets the call reach it even if it is not public.
            Method getTransformation = EncodedData.class.getDeclaredMethod("a");
            getTransformation.setAccessible(true);

            // The receiver passed is the Class object, which Method.invoke ignores only for static
            // methods, so a and every other method read here must be static. A return value of
            // another type fails the cast with an unchecked ClassCastException.
            return (String) getTransformation.invoke(EncodedData.class);
        }

        @SuppressWarnings("all")
        private static byte[] getKeyBytes()
                throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
            // Supplies the raw key bytes that generateKey wraps.
            Method getKeyBytes = EncodedData.class.getDeclaredMethod("b");
            getKeyBytes.setAccessible(true);

            return (byte[]) getKeyBytes.invoke(EncodedData.class);
        }

        @SuppressWarnings("all")
        private static byte[] getIabKeyBytes()
                throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
            // Ciphertext for getIabKey. This accessor and the three below differ from getKeyBytes
            // only in the method name they look up.
            Method getKeyBytes = EncodedData.class.getDeclaredMethod("IW");
            getKeyBytes.setAccessible(true);

            return (byte[]) getKeyBytes.invoke(EncodedData.class);

        }

        @SuppressWarnings("all")
        private static byte[] getIabIntentBytes()
                throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
            // Ciphertext for getIabIntent.
            Method getKeyBytes = EncodedData.class.getDeclaredMethod("d");
            getKeyBytes.setAccessible(true);

            return (byte[]) getKeyBytes.invoke(EncodedData.class);

        }

        @SuppressWarnings("all")
        private static byte[] getIabPackageBytes()
                throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
            // Ciphertext for getIabPackage.
            Method getKeyBytes = EncodedData.class.getDeclaredMethod("IX");
            getKeyBytes.setAccessible(true);

            return (byte[]) getKeyBytes.invoke(EncodedData.class);

        }

        @SuppressWarnings("all")
        private static byte[] getSignatureBytes()
                throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
            // Ciphertext for getSignature.
            Method getKeyBytes = EncodedData.class.getDeclaredMethod("IY");
            getKeyBytes.setAccessible(true);

            return (byte[]) getKeyBytes.invoke(EncodedData.class);

        }
    }

    public static String decrypt(byte[] bytes, SecretKey key)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidParameterSpecException,
            InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException,
            UnsupportedEncodingException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {

        Cipher decipher;

        // The transformation is read again on every call, so the cipher's mode and padding come
        // entirely from EncodedData.
        final String transformation = KeyAccessor.getTransformation();

        decipher = Cipher.getInstance(transformation);

        decipher.init(Cipher.DECRYPT_MODE, key);

        // doFinal decrypts the whole input in one call. An input length the cipher rejects raises
        // IllegalBlockSizeException, and padding that fails its check raises BadPaddingException;
        // both reach the getters' catch blocks.
        byte[] buffer = decipher.doFinal(bytes);

        // The decrypted bytes are read as UTF-8 text.
        return new String(buffer, "UTF-8");
    }

    @SuppressWarnings("all")
    private static  SecretKey generateKey()
            throws NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchFieldException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {

        // daI must be declared in EncodedData; its value, converted to a string, forms the start
        // of the key algorithm name.
        Field alg = EncodedData.class.getDeclaredField("daI");
        alg.setAccessible(true);

        // The algorithm name is daI's value with "S" appended. The key bytes are used as they are,
        // without derivation, so their length must suit that algorithm or Cipher.init fails with
        // InvalidKeyException.
        return new SecretKeySpec(KeyAccessor.getKeyBytes(), alg.get("") + "S");

    }

    public static String getIabIntent() {
        // Any checked failure on the reflection, key or cipher path is printed and turned into a
        // null result. Unchecked exceptions such as ClassCastException or IllegalArgumentException
        // still propagate to the caller.
        try {
            return decrypt(KeyAccessor.getIabIntentBytes(), generateKey());
        } catch (NoSuchPaddingException |
                NoSuchAlgorithmException |
                InvalidParameterSpecException |
                InvalidAlgorithmParameterException |
                InvalidKeyException |
                BadPaddingException |
                IllegalBlockSizeException |
                UnsupportedEncodingException |
                NoSuchMethodException |
                IllegalAccessException |
                InvocationTargetException |
                InvalidKeySpecException |
                NoSuchFieldException e) {
            e.printStackTrace();

        }
        return null;
    }

    public static String getIabKey() {
        try {
            // Same path and failure handling as getIabIntent, applied to the key ciphertext.
            return decrypt(KeyAccessor.getIabKeyBytes(), generateKey());
        } catch (
                NoSuchMethodException |
                InvocationTargetException |
                IllegalAccessException |
                UnsupportedEncodingException |
                InvalidAlgorithmParameterException |
                NoSuchAlgorithmException |
                NoSuchFieldException |
                InvalidParameterSpecException |
                InvalidKeyException |
                InvalidKeySpecException |
                IllegalBlockSizeException |
                BadPaddingException |
                NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getIabPackage() {
        try {
            // Same path as getIabIntent, applied to the package ciphertext.
            return decrypt(KeyAccessor.getIabPackageBytes(), generateKey());
        } catch (NoSuchPaddingException |
                NoSuchAlgorithmException |
                InvalidParameterSpecException |
                InvalidAlgorithmParameterException |
                InvalidKeyException |
                BadPaddingException |
                IllegalBlockSizeException |
                UnsupportedEncodingException |
                NoSuchMethodException |
                IllegalAccessException |
                InvocationTargetException |
                InvalidKeySpecException |
                NoSuchFieldException e) {
            e.printStackTrace();
            // Returns null from inside the catch, the same result the other getters reach after
            // theirs.
            return null;
        }
    }

    public static String getSignature() {
        try {
            // Same path and failure handling as getIabIntent, applied to the signature ciphertext.
            return decrypt(KeyAccessor.getSignatureBytes(), generateKey());
        } catch (NoSuchPaddingException |
                NoSuchAlgorithmException |
                InvalidParameterSpecException |
                InvalidAlgorithmParameterException |
                InvalidKeyException |
                BadPaddingException |
                IllegalBlockSizeException |
                UnsupportedEncodingException |
                NoSuchMethodException |
                IllegalAccessException |
                InvocationTargetException |
                InvalidKeySpecException |
                NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }
}
