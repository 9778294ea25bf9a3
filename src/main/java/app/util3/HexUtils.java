package app.util3;

/** Lower-case hex text of bytes, as the downloader compares digests with the stored md5. */
public final class HexUtils {
    private HexUtils() {
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
