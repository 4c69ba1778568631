/*
 * Stateless static helper.
 */
package hashing;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 of a text (UTF-8), as upper-case hex; the parking requests lower-case it before
 * sending it as a signature or key.
 */
public final class HashUtils {
    private HashUtils() {
    }

    public static String hash(String texto) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // A null text throws NullPointerException here.
            byte[] bytes = digest.digest(texto.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte becomes two upper-case hex digits, so the 32-byte digest gives 64
                // characters; b & 0xff stops negative bytes from sign-extending.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this wrap is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
