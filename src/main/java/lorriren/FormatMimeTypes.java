package lorriren;

import android.webkit.MimeTypeMap;

import lorriren.model.data.Media;

/**
 * Between the media formats of Media (FORMAT_JPG, ...) and MIME types.
 */
public final class FormatMimeTypes {
    private FormatMimeTypes() {
    }

    public static String getMimeType(byte format) {
        switch (format) {
            case Media.FORMAT_JPG:
                return "image/jpeg";
            case Media.FORMAT_PNG:
                return "image/png";
            case Media.FORMAT_GIF:
                return "image/gif";
            case Media.FORMAT_WEBP:
                return "image/webp";
            case Media.FORMAT_BMP:
                return "image/bmp";
            case Media.FORMAT_VIDEO:
            case Media.FORMAT_LIVE_PHOTO:
                return "video/mp4";
            default:
                return "application/octet-stream";
        }
    }

    /** The format of a file: from its MIME type when given, else from its name's extension. */
    public static byte getMediaType(String mimeType, String path) {
        if (mimeType == null && path != null) {
            int dot = path.lastIndexOf('.');
            String ext = dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return mimeType == null ? Media.FORMAT_UNKNOWN : Media.getFormatByMimeType(mimeType);
    }
}
