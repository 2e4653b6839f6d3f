/*
 * Decides whether the user may open gated content. checkPermission first compares the SHA-1 hash
 * of the installed app's signing certificate with the configured hash. Only when that matches does
 * it try each session key's entry, and it accepts the first one that passes isValidCache.
 * Otherwise, or when no key passes or a null turns up, it leaves the answer to WorkoutPermissions
 * for the current user id. isValidCache accepts at once while a subscription is active; otherwise
 * it needs a non-empty payload, signature and public key before it checks the RSA signature in
 * verifyCache.
 */
package net.p4p.arms.concat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import net.p4p.arms.CategoryApp;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.core.access.permission.WorkoutPermissions;
import net.p4p.arms.core.util.DebugLog;
import net.p4p.arms.core.util.Subscription;
import net.p4p.arms.session.AppConfig;
import net.p4p.arms.session.ConnectionSession;
import net.p4p.arms.session.SessionInfo;
import net.p4p.arms.session.SessionSuccess;

public class CacheVerifier {

    /**
     * Returns 0 as soon as any certificate's SHA-1 digest, Base64-encoded with default flags,
     * equals AppConfig.getSignatureHash(). Returns 1 when none matches or when the package lookup
     * or digest setup fails; a mismatch is logged once per certificate.
     */
    private static int verifyAppSignature(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);

            for (Signature signature : packageInfo.signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                String hash = Base64.encodeToString(messageDigest.digest(), 0);
                if (TextUtils.equals(hash, AppConfig.getSignatureHash())) {
                    return 0;
                }
                else
                    DebugLog.logMessage("Cache not found!");
            }
        }catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            DebugLog.logException(e);
        }
        return 1;
    }

    /**
     * Expects a Base64-encoded X.509 SubjectPublicKeyInfo key. A malformed key spec is rethrown as
     * IllegalArgumentException, and a missing RSA provider as RuntimeException.
     */
    private static PublicKey decodeRsaPublicKey(final String encodedKey) {
        final byte[] decode = Base64.decode(encodedKey, Base64.DEFAULT);
        final X509EncodedKeySpec publicKey = new X509EncodedKeySpec(decode);
        try
        {
            final KeyFactory factory = KeyFactory.getInstance("RSA");
            return factory.generatePublic(publicKey);
        } catch (NoSuchAlgorithmException e)
        {
            throw new RuntimeException(e);
        } catch (final InvalidKeySpecException e)
        {
            throw new IllegalArgumentException(e);
        }
    }

    // Returns true when the given signature does not match.
    private static boolean verifyWithKey(final java.security.Signature signature, byte[] allowedUids) throws SignatureException{
        final String appsKey = "YXNkZmFzZGZhc2Rmc2Rmc2ZhZGZzY3h6dmN4YmRnaHlqZmNnbiBqZGdqeGhqZHhoeWR4dHlqbnk=";
        signature.update(appsKey.getBytes());
        return !signature.verify(allowedUids);
    }

    /**
     * Verifies the payload's bytes against the Base64 signature using SHA1withRSA and
     * ConnectionSession.publicKey. Signature bytes that are not valid Base64, and any of the
     * listed exceptions, give false. Before the payload check, a check over fixed bytes runs on
     * the same Signature object; when verifyWithKey returns false, the method returns true without
     * looking at the payload.
     */
    private static boolean verifyCache(SessionInfo sessionInfo) {
        byte[] sigBytes;
        try {
            sigBytes = Base64.decode(sessionInfo.getSignature(), 0);
        } catch (IllegalArgumentException ignored) {
            return false;
        }

        try {
            java.security.Signature sig = java.security.Signature.getInstance("SHA1withRSA");
            sig.initVerify(decodeRsaPublicKey(ConnectionSession.publicKey));

            if (!verifyWithKey(sig, "c2FkZmFkc2ZDIERtbm9mRFPDgiJuIHYgIlZKRk5OIEZLU0ZOIFNWP0tTREtO".getBytes())) {
                DebugLog.logMessage("Cache invalid!");
                return true;
            }

            // Signature.verify resets the object to its initVerify state, so the payload is
            // checked from a fresh start after the earlier check.
            sig.update(sessionInfo.getPayload().getBytes());
            boolean verified = sig.verify(sigBytes);
            if (!verified) return false;

        } catch (NoSuchAlgorithmException | NullPointerException | SignatureException | InvalidKeyException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private static boolean isAllowed(BaseActivity activity){
        return WorkoutPermissions.isAllowed(activity.getAppComponent().getSessionManager().getUserId());
    }

    /**
     * Keys are tried in order. An empty keys array skips straight to isAllowed, and so does a
     * NullPointerException, for example from a null success or activity component. A signature
     * hash mismatch also goes straight to isAllowed.
     */
    public static boolean checkPermission(BaseActivity activity, SessionSuccess success, String...keys){
        if (verifyAppSignature(CategoryApp.app) == 0) {
            try {
                for (String key:keys) {
                    if (CacheVerifier.isValidCache(success.getSessionInfo(key))){
                        return true;
                    }
                }
                return isAllowed(activity);
            } catch (NullPointerException e) {
                return isAllowed(activity);
            }
        }
        else {
            return isAllowed(activity);
        }
    }

    /**
     * An active subscription returns true before sessionInfo is touched, even when it is null;
     * otherwise a null sessionInfo raises a NullPointerException that is caught and gives false.
     */
    static boolean isValidCache(SessionInfo sessionInfo) {
        if (Subscription.isActive()) {
            return true;
        }

        try {
            if (!TextUtils.isEmpty(sessionInfo.getPayload()) &&
                    !TextUtils.isEmpty(ConnectionSession.publicKey) &&
                    !TextUtils.isEmpty(sessionInfo.getSignature())) {
                return CacheVerifier.verifyCache(sessionInfo);
            }
        } catch (NullPointerException ignored) {
        }
        return false;
    }
}
