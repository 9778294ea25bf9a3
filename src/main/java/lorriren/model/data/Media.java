/*
 * Abstract base for a media item whose identity is its MediaKey alone: equals and hashCode look
 * only at the key. Static helpers turn short names and MIME types into the FORMAT_ bytes, and
 * getFormatString, getMime and the is* checks read that byte back. Width and height are stored as
 * raw fields but read and written through accessors that swap them for sideways orientations. The
 * extra string carries a small key-value record that buildExtra writes and getExtraValue parses.
 * Most methods first offer the call to PatchProxy and, when it accepts, return its dispatched
 * result instead of running their own body.
 */
package lorriren.model.data;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ExifOrientation;
import lorriren.FormatMimeTypes;
import lorriren.TimeUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class Media {
    /**
     * Passed to PatchProxy.isSupport and accessDispatch by every guarded method here; when
     * isSupport answers true, the method returns the dispatched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long INVALID_ID = 0;
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_CLOUD = 2;
    public static final int TYPE_STREAM = 3;
    public static final int TYPE_RECYCLER = 4;
    public static final int TYPE_BLOB = 5;
    public static final int TYPE_UNIFORM = 6;
    public static final int TYPE_PRIVACY = 7;

    /**
     * Sole input to equals and hashCode; being final, an item's identity cannot change after
     * construction.
     */
    private final MediaKey key;

    public String md5;
    public boolean secret;
    public long generatedAt;
    public long createdAt;
    public String sourcePath;
    public long takenAt;
    public final double latitude;
    public final double longitude;
    public final long duration;
    public int orientation;
    public int width;
    public int height;
    public final long fileSize;
    /**
     * buildExtra sets this either to 1: followed by &-separated key=value pairs or to an empty
     * string; getExtraValue parses it again on every call.
     */
    public String extra;

    /**
     * The empty-string default is overwritten by the constructor argument, which may be null;
     * getStructLocation treats null and empty alike.
     */
    public String location = "";
    public String remark;
    public long remarkAt;

    public static final byte FORMAT_UNKNOWN = 1;
    public static final byte FORMAT_JPG = 2;
    public static final byte FORMAT_PNG = 3;
    public static final byte FORMAT_GIF = 4;
    public static final byte FORMAT_WEBP = 5;
    public static final byte FORMAT_VIDEO = 6;
    public static final byte FORMAT_LIVE_PHOTO = 7;
    public static final byte FORMAT_BMP = 8;

    public static final String STRING_JPG = "jpg";
    public static final String STRING_JPEG = "jpeg";
    public static final String STRING_PNG = "png";
    public static final String STRING_GIF = "gif";
    public static final String STRING_WEBP = "webp";
    public static final String STRING_VIDEO = "video";
    public static final String STRING_LIVE_PHOTO = "livephoto";
    public static final String STRING_BMP = "bmp";

    /**
     * One of the FORMAT_ bytes, fixed at construction and read by getFormatString, getMime and the
     * is* checks.
     */
    public final byte format;

    /**
     * Exact, case-sensitive match against the STRING_ names; jpg and jpeg both give FORMAT_JPG,
     * while null or anything else, such as JPG in capitals, gives FORMAT_UNKNOWN, since equals on
     * the literal accepts null.
     */
    public static byte getFormatByString(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, 3826, new Class[]{String.class}, Byte.TYPE)) {
            return ((Byte)PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, 3826, new Class[]{String.class}, Byte.TYPE)).byteValue();
        } else {
            byte format;
            if ("jpg".equals(s)) {
                format = (byte)2;
            } else if ("jpeg".equals(s)) {
                format = (byte)2;
            } else if ("png".equals(s)) {
                format = (byte)3;
            } else if ("gif".equals(s)) {
                format = (byte)4;
            } else if ("webp".equals(s)) {
                format = (byte)5;
            } else if ("video".equals(s)) {
                format = (byte)6;
            } else if ("livephoto".equals(s)) {
                format = (byte)7;
            } else if ("bmp".equals(s)) {
                format = (byte)8;
            } else {
                format = (byte)1;
            }

            return format;
        }
    }

    /**
     * Image types must match exactly, then any value containing video/ becomes FORMAT_VIDEO:
     * video/mp4 gives FORMAT_VIDEO, image/heic gives FORMAT_UNKNOWN. A null mimeType passes every
     * equals test and then throws NullPointerException at contains.
     */
    public static byte getFormatByMimeType(String mimeType) {
        if (PatchProxy.isSupport(new Object[]{mimeType}, null, changeQuickRedirect, true, 3827, new Class[]{String.class}, Byte.TYPE)) {
            return ((Byte)PatchProxy.accessDispatch(new Object[]{mimeType}, null, changeQuickRedirect, true, 3827, new Class[]{String.class}, Byte.TYPE)).byteValue();
        } else {
            byte format;
            if ("image/jpg".equals(mimeType)) {
                format = (byte)2;
            } else if ("image/jpeg".equals(mimeType)) {
                format = (byte)2;
            } else if ("image/png".equals(mimeType)) {
                format = (byte)3;
            } else if ("image/gif".equals(mimeType)) {
                format = (byte)4;
            } else if ("image/webp".equals(mimeType)) {
                format = (byte)5;
            } else if ("image/bmp".equals(mimeType)) {
                format = (byte)8;
            } else if (mimeType.contains("video/")) {
                format = (byte)6;
            } else {
                format = (byte)1;
            }

            return format;
        }
    }

    /**
     * Inverse of getFormatByString, with no PatchProxy guard; FORMAT_JPG comes back as jpg, so
     * jpeg round-trips to jpg, and an unknown byte yields the text FORMAT_UNKNOWN, which
     * getFormatByString maps back to FORMAT_UNKNOWN.
     */
    public String getFormatString() {
        String formatString;
        switch(this.format) {
        case 2:
            formatString = "jpg";
            break;
        case 3:
            formatString = "png";
            break;
        case 4:
            formatString = "gif";
            break;
        case 5:
            formatString = "webp";
            break;
        case 6:
            formatString = "video";
            break;
        case 7:
            formatString = "livephoto";
            break;
        case 8:
            formatString = "bmp";
            break;
        default:
            formatString = "FORMAT_UNKNOWN";
        }

        return formatString;
    }

    /**
     * Returns null when location is null or empty; otherwise the string goes to Location.create on
     * every call, with nothing cached.
     */
    public Location getStructLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3828, new Class[0], Location.class)) {
            return (Location)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3828, new Class[0], Location.class);
        } else {
            return !TextUtils.isEmpty(this.location) ? Location.create(this.location) : null;
        }
    }

    /**
     * Transient layout values for a grid display; getViewHeight prefers a positive
     * waterfallHeight, and the spans start at 1 so an unset item takes one cell.
     */
    public transient int waterfallWidth;
    public transient int waterfallHeight;
    public transient int colSpan = 1;
    public transient int rowSpan = 1;


    /**
     * width and height are stored directly, not through setWidth or setHeight, so they land in the
     * raw fields before any orientation swap; md5, secret, sourcePath, extra, remark and remarkAt
     * keep Java defaults until assigned.
     */
    public Media(MediaKey key, long generatedAt, byte format, long fileSize, long createdAt, long takenAt, double latitude, double longitude, String location, long duration, int width, int height, int orientation) {
        this.key = key;
        this.generatedAt = generatedAt;
        this.format = format;
        this.fileSize = fileSize;
        this.createdAt = createdAt;
        this.takenAt = takenAt;
        this.latitude = latitude;
        this.longitude = longitude;
        this.location = location;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
    }

    public final MediaKey getKey() {
        return key;
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3829, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3829, new Class[0], Integer.TYPE)).intValue();
        } else {
            // A null key hashes to 0, matching equals, which treats two null keys as equal.
            return key == null ?  0 : key.hashCode();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 3830, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 3830, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            Media media = (Media)o;
            return key != null ? key.equals(media.key) : media.key == null;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3831, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3831, new Class[0], String.class);
        } else {
            // Only key, md5, size, sourcePath and the three timestamps appear; the timestamps are
            // formatted through TimeUtils.format.
            return "Media{key=" + key + ", md5='" + md5 + '\'' + ", size=" + fileSize + ", generatedAt=" + TimeUtils.format(generatedAt) + ", createdAt=" + TimeUtils.format(createdAt) + ", sourcePath='" + sourcePath + '\'' + ", takenAt=" + TimeUtils.format(takenAt);
        }
    }

    public boolean isVideo() {
        return FORMAT_VIDEO == format;
    }

    public boolean isLivePhoto() {
        return FORMAT_LIVE_PHOTO == format;
    }

    public boolean isGif() {
        return FORMAT_GIF == format;
    }

    /**
     * Only JPG, PNG and WebP count; GIF, BMP, video and live photo formats return false.
     */
    public boolean isImage() {
        return FORMAT_JPG == format || FORMAT_PNG == format || FORMAT_WEBP == format;
    }

    public String getSuffix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3832, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3832, new Class[0], String.class);
        } else {
            // Read from the sourcePath text through MimeTypeMap, so it can differ from format: a
            // path ending in .jpeg gives jpeg where getFormatString says jpg.
            return MimeTypeMap.getFileExtensionFromUrl(this.sourcePath);
        }
    }

    public String getMime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3833, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3833, new Class[0], String.class);
        } else {
            // Derived from format through FormatMimeTypes, not from the file path.
            return FormatMimeTypes.getMimeType(this.format);
        }
    }

    /**
     *
     * @return The width of original media.
     */
    public int getWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3834, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3834, new Class[0], Integer.TYPE)).intValue();
        } else {
            // When ExifOrientation.isSideways(orientation) is true the fields are swapped: width
            // 4000 and height 3000 read back as getWidth 3000 and getHeight 4000.
            return ExifOrientation.isSideways(orientation) ? height : width;
        }
    }

    public void setWidth(int width) {
        if (PatchProxy.isSupport(new Object[]{width}, this, changeQuickRedirect, false, 3835, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{width}, this, changeQuickRedirect, false, 3835, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Writes whichever field getWidth reads, so setWidth(x) then getWidth() returns x as
            // long as orientation is unchanged in between; changing orientation later flips which
            // field serves as width.
            if (ExifOrientation.isSideways(orientation)) {
                this.height = width;
            } else {
                this.width = width;
            }
        }
    }

    /**
     *
     * @return The Height of original media.
     */
    public int getHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3836, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3836, new Class[0], Integer.TYPE)).intValue();
        } else {
            return ExifOrientation.isSideways(orientation) ? width : height;
        }
    }

    public void setHeight(int height) {
        if (PatchProxy.isSupport(new Object[]{height}, this, changeQuickRedirect, false, 3837, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{height}, this, changeQuickRedirect, false, 3837, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (ExifOrientation.isSideways(orientation)){
            this.width = height;
        } else {
            this.height = height;
        }
    }

    public int getViewHeight(int itemHeight) {
        // A positive waterfallHeight wins; otherwise height scales with rowSpan, so rowSpan 2 and
        // itemHeight 150 give 300, and the default span of 1 gives itemHeight itself.
        return waterfallHeight > 0 ? waterfallHeight : rowSpan *itemHeight;
    }

    public boolean isFyuseMedia() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3838, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3838, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            return isExtraValueTrue("fyuse3D");
        }
    }

    public boolean isExtraValueTrue(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 3839, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 3839, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else {
            String value = getExtraValue(key);
            // Only the exact text 1 counts; a missing key gives null and so false, as do values
            // such as true or 2.
            return "1".equals(value);
        }
    }

    /**
     * Returns null when extra or key is null or empty, or when the key is absent after parsing.
     */
    public String getExtraValue(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 3840, new Class[]{String.class}, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 3840, new Class[]{String.class}, String.class);
        } else if (!TextUtils.isEmpty(extra) && !TextUtils.isEmpty(key)) {
            // Parsing begins right after the first 1: marker; without one, indexOf gives -1, start
            // becomes 1 and just the first character is dropped.
            int start = extra.indexOf("1:") + "1:".length();
            String params = extra.substring(start);
            // The map is rebuilt on every call: pieces with nothing after the equals sign split to
            // one element and are skipped, a=b=c keeps only b, and a repeated key keeps its last
            // value; 1:fyuse3D=1&x=0 gives fyuse3D to 1 and x to 0.
            String[] keyValues = params.split("&");
            HashMap<String, String> map = new HashMap();

            for (String keyValue : keyValues) {
                if (!TextUtils.isEmpty(keyValue)) {
                    String[] kv = keyValue.split("=");
                    if (kv.length > 1) {
                        map.put(kv[0], kv[1]);
                    }
                }
            }

            return map.get(key);
        } else {
            return null;
        }
    }

    /**
     * A null or empty source, or the exact text 0, clears extra to an empty string; any other
     * source rewrites extra from the 1: prefix.
     */
    public void buildExtra(String source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 3841, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 3841, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(source) && !"0".equals(source)) {
            HashMap map = new HashMap();
            // Only the single character after the last fyuse3D is kept, so a source ending
            // fyuse3D12 stores 1; the contains and length checks skip a source that lacks the
            // marker or ends right after it, leaving extra as just 1:.
            int valueIndex = source.lastIndexOf("fyuse3D") + "fyuse3D".length();
            if (source.contains("fyuse3D") && source.length() > valueIndex) {
                map.put("fyuse3D", source.charAt(valueIndex) + "");
            }

            Iterator iterator = map.entrySet().iterator();
            StringBuffer buffer = new StringBuffer("1:");

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                // The separator depends on extra as it was before this call, not on the buffer:
                // when extra was already non-empty the result is 1:&fyuse3D=1, which getExtraValue
                // still reads because empty pieces are skipped.
                if (!TextUtils.isEmpty(this.extra)) {
                    buffer.append("&");
                }

                buffer.append((String)entry.getKey());
                buffer.append("=");
                buffer.append((String)entry.getValue());
            }

            this.extra = buffer.toString();
        } else {
            this.extra = "";
        }
    }
}
