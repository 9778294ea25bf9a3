package lorriren.util;

import solid.util.DigestUtils;

/** The form in which an account password goes to the server: the MD5 of its UTF-8 bytes, in lower-case hex. */
public final class PasswordUtils {
    private PasswordUtils() {
    }

    public static String digest(String password) {
        return DigestUtils.getStringMd5(password);
    }
}
