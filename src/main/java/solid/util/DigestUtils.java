/*
 * Hashes strings, as their UTF-8 bytes, or a file's content with MD5 or SHA-256, and renders the
 * digest as lower-case hex. Each call takes a fresh MessageDigest from digest() and hands the
 * result to hex().
 */
package solid.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests as lower-case hex text.
 */
public final class DigestUtils {
    private DigestUtils() {
    }

    public static String getStringMd5(String text) {
        return hex(digest("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String getStringSha256(String text) {
        return hex(digest("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The MD5 of the file's content; null when the file can't be read. */
    public static String getFileMd5(String path) {
        MessageDigest md5 = digest("MD5");
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            // Reading in 8 KB chunks keeps a large file from being held in memory at once.
            for (int n; (n = in.read(buffer)) > 0; ) {
                md5.update(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return hex(md5.digest());
    }

    private static MessageDigest digest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and SHA-256, so the checked exception is turned
            // into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first, then low; the masks drop the sign extension, so byte 0xAB (-85)
            // becomes "ab".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
