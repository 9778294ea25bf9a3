package lorriren;

import android.os.Environment;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where a feed image or video that the user keeps is saved: each rule names a public folder, and a
 * file's name comes from its address, so the same address always finds the same copy.
 */
public enum DisplayRule {
    PICTURES(0, Environment.DIRECTORY_PICTURES),
    MOVIES(1, Environment.DIRECTORY_MOVIES);

    public final int value;
    private final String folder;

    DisplayRule(int value, String folder) {
        this.value = value;
        this.folder = folder;
    }

    /** The rule of this value; the first rule when none has it. */
    public static DisplayRule fromValue(int value) {
        for (DisplayRule rule : values()) {
            if (rule.value == value) {
                return rule;
            }
        }
        return PICTURES;
    }

    /** The copy of the address with this extension (".jpg", ".mp4") in the rule's folder. */
    public File getFile(String url, String extension) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(folder), "lorriren");
        return new File(dir, hash(url) + (extension.startsWith(".") ? extension : "." + extension));
    }

    public File getSaveFile(String url, String fileType) {
        return getFile(url, fileType);
    }

    private static String hash(String url) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes())) {
                name.append(String.format("%02x", b));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(url.hashCode());
        }
    }
}
