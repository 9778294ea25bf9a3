/*
 * Maps MIME types to short file-format names such as "jpeg", "png" or "video", and back. Two
 * tables are filled once at class load. getFormatByMime uses the given MIME when the table knows
 * it and otherwise guesses one from the file path.
 */
package lorriren.model.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import solid.util.FileUtils;

public final class FileFormat {
    private FileFormat() {
    }

    //fileFormat -> mime
    private static Map<String, String> sFormat2Mime = new HashMap<>();
    //mime -> fileFormat
    private static Map<String, String> sMime2Format = new HashMap<>();

    static {
        addFormat("jpeg", "image/*");
        addFormat("jpeg", "image/jpg");
        addFormat("jpeg", "image/jpeg");
        addFormat("png", "image/png");
        addFormat("gif", "image/gif");
        addFormat("webp", "image/webp");
        addFormat("video", "video/mp4");
        addFormat("video", "video/3gp");
        addFormat("video", "video/mkv");
        addFormat("video", "video/webm");
        addFormat("video", "video/ext-mp4");
    }

    /**
     * Later calls overwrite earlier ones in the format-to-mime table, so "jpeg" maps back to
     * "image/jpeg" and "video" to "video/ext-mp4". Every listed MIME still maps forward to its
     * format.
     */
    private static void addFormat(String format, String mime) {
        sFormat2Mime.put(format, mime);
        sMime2Format.put(mime, format);
    }

    /**
     * @param defMime default mime, can be null
     * @param path    file path
     * @return file format
     */
    public static String getFormatByMime(String defMime, String path) {
        String mime = defMime;

        // A null or unknown default triggers a guess from the path; an empty guess keeps the
        // original default. Example: ("image/jpg", p) skips guessing and gives "jpeg", while
        // ("audio/mp3", p) with an empty guess returns "audio/mp3".
        if ((defMime == null || !sMime2Format.containsKey(defMime))) {
            String guess = FileUtils.guessMimeOfFile(path);
            if (!TextUtils.isEmpty(guess)) {
                mime = guess;
            }
        }

        String fileFormat;
        if (mime != null && mime.startsWith("video/")) {
            // any video mime maps to the video format
            fileFormat = "video";
        } else {
            // guessed mime -> file format
            fileFormat = sMime2Format.get(mime);
            if (fileFormat == null) {
                // unknown mime, use the mime itself
                fileFormat = mime;
            }
        }

        return fileFormat;
    }

    public static String getMimeByFormat(String format) {
        // A null format gives an empty string; an unmapped format comes back unchanged as its own
        // MIME.
        if (format == null) {
            return "";
        } else {
            String mime = sFormat2Mime.get(format);
            return mime != null ? mime : format;
        }
    }
}
