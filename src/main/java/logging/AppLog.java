/*
 * Static helpers that write to android.util.Log under one tag, with the level set per method; the
 * many aliases funnel into a few base methods. Events are logged with their Bundle and also passed
 * to FirebaseAnalytics when the analytics field is set. The class also builds per-camera
 * preference keys and checks RSA signatures. decodePublicKey turns a Base64 X.509 key into a
 * PublicKey, which verifySignature uses to check a Base64 SHA1withRSA signature over UTF-8 data.
 */
package logging;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * The app's one log: messages, errors and crash keys go to android.util.Log, events also to
 * analytics once MainMenu has set it.
 */
public final class AppLog
{
    public static final String TAG = "ThermalScanner";
    /**
     * While this stays null, events only reach the device log.
     */
    public static FirebaseAnalytics analytics;

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.i(TAG, tag + ": " + message);
    }

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logMessage(String message) {
        Log.w(TAG, message);
    }

    public static void logException(Throwable e) {
        // String.valueOf turns a missing message into the text "null".
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void recordException(Throwable e) {
        logException(e);
    }

    public static void logError(Throwable e) {
        logException(e);
    }

    public static void logError(Throwable e, String message) {
        Log.e(TAG, message, e);
    }

    public static void logExceptionWithMessage(Throwable e, String message) {
        logError(e, message);
    }

    public static void setKey(String key, String value) {
        // Keys are written only to the debug log, in the form key = value.
        Log.d(TAG, key + " = " + value);
    }

    public static void setInt(String key, int value) {
        setKey(key, String.valueOf(value));
    }

    public static void setBool(String key, boolean value) {
        setKey(key, String.valueOf(value));
    }

    public static void logProperty(String key, String value) {
        setKey(key, value);
    }

    public static void logValue(String key, String value) {
        setKey(key, value);
    }

    /** Logs an event, and sends it to analytics when that is set; analytics failures are ignored. */
    public static void logEvent(String name) {
        logEvent(name, new Bundle());
    }

    public static void logEventValue(String name, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        logEvent(name, params);
    }

    public static void logClick(String button) {
        logEventValue("Click", "Button", button);
    }

    public static void logAction(String action) {
        logEventValue("Action", "Name", action);
    }

    private static void logEvent(String name, Bundle params) {
        Log.i(TAG, "Event " + name + " " + params);
        try {
            if (analytics != null) analytics.logEvent(params, name);
        } catch (Exception ignored) {
        }
    }

    /** Preference key of the stored resolution list of a camera. */
    public static String cameraResolutionKey(int cameraId) {
        // Builds one key per camera id; for example, camera 1 gives camera_resolution_1.
        return "camera_resolution_" + cameraId;
    }

    /** Preference key of the stored video quality of a camera. */
    public static String videoQualityKey(int cameraId, boolean highSpeed) {
        // High speed gets its own key; for example, camera 0 gives video_quality_0_high_speed, or
        // video_quality_0 without high speed.
        return "video_quality_" + cameraId + (highSpeed ? "_high_speed" : "");
    }

    /** The RSA public key in its Base64 X.509 form; an unreadable key throws IOException. */
    public static PublicKey decodePublicKey(String base64EncodedPublicKey) throws IOException {
        try {
            byte[] decodedKey = Base64.decode(base64EncodedPublicKey, Base64.DEFAULT);
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is
            // reported as IOException just like a bad key spec.
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // A missing RSA algorithm is not a bad key, so it is rethrown unchecked instead of as
            // IOException.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException | IllegalArgumentException e) {
            throw new IOException("Invalid key specification: " + e);
        }
    }

    /** True only when signature is the key's SHA1withRSA signature, in Base64, of signedData. */
    public static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes;
        try {
            // A signature that is not valid Base64 yields false instead of an exception.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.w("IABUtil/Security", "Base64 decoding failed.");
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            // The data is verified as its UTF-8 bytes, so the signed text must have been encoded
            // the same way.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            if (!verifier.verify(signatureBytes)) {
                Log.w("IABUtil/Security", "Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException | SignatureException e) {
            // A key the verifier cannot use, or a malformed signature, also ends in false after
            // this warning.
            Log.w("IABUtil/Security", "Signature verification failed: " + e);
        }
        return false;
    }

    private AppLog() {
    }
}
