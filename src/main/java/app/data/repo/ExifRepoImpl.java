/*
 * Reads EXIF metadata from an image file and turns it into an ExifInfo holding camera details,
 * capture time, pixel size, orientation and, when settings allow it, GPS coordinates. queryExif
 * opens the file through the content resolver and parses it once with ExifInterface. It then hands
 * that parsed object to buildExif for the camera fields and to readGpsLatLong for location.
 * Unsupported MIME types and any failure along the way produce null rather than an exception.
 */
package app.data.repo;

import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import app.asset.extra.ExifDao;
import common.base.ContextHolder;
import app.prefs2.SettingsStore;
import app.util2.ToastUtils;
import app.util3.Logger2;

import cn.lorriren.domain.core.entity.Exif;
import cn.lorriren.domain.core.entity.ExifInfo;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

import androidx.exifinterface.media.ExifInterface;

/** @noinspection ALL*/
public class ExifRepoImpl implements ExifDao {
    private static final String TAG = "ExifRepoImpl";

    @Override
    public ExifInfo queryExif(String path, String mimeType) {
        // Non-EXIF types return null before the file is opened.
        if (!ToastUtils.isExifMimeType(mimeType)) {
            return null;
        }

        try {
            Uri uri = Uri.fromFile(new File(path));
            // On Android 10 and later the URI is wrapped to request the original content instead
            // of a copy with location metadata redacted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                uri = MediaStore.setRequireOriginal(uri);
            }

            InputStream is = ContextHolder.instance.context.getContentResolver().openInputStream(uri);
            ExifInterface exif;
            // ExifInterface reads all attributes in its constructor, so the stream can be closed
            // here before any getAttribute call. A null stream makes the constructor throw, and
            // the outer catch turns that into a null result.
            try {
                exif = new ExifInterface(is);
            } finally {
                if (is != null) {
                    is.close();
                }
            }
            Exif exifEntity = buildExif(mimeType, exif);
            ExifInfo info = new ExifInfo();
            info.exif = exifEntity;
            info.dateTimeOriginal = ToastUtils.getDateTimeOriginal(mimeType, exif);
            // Missing dimension or orientation tags come back as 0.
            int imageWidth = exif.getAttributeInt("ImageWidth", 0);
            int imageLength = exif.getAttributeInt("ImageLength", 0);
            info.width = imageWidth;
            info.height = imageLength;
            info.orientation = exif.getAttributeInt("Orientation", 0);

            // The coordinates keep their defaults unless the config enables reading them and both
            // values parse.
            if (SettingsStore.getInstance().getLibraConfig().getReadLatLong()) {
                double[] readLatLong = readGpsLatLong(exif);
                if (readLatLong != null) {
                    info.latitude = readLatLong[0];
                    info.longitude = readLatLong[1];
                }
            }

            return info;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger2.errorMsg(TAG, "readFromExif err:" + throwable.toString());
        }
        return null;
    }

    /**
     * Returns null for non-EXIF MIME types. Otherwise it builds an Exif from make, model,
     * aperture, focal length (0.0 when absent), a formatted shutter speed and ISO.
     */
    public final Exif buildExif(String mimeType, ExifInterface exifInterface) {
        Exif exif = null;
        if (ToastUtils.isExifMimeType(mimeType)) {
            String make = exifInterface.getAttribute("Make");
            String model = exifInterface.getAttribute("Model");
            double focalLength = exifInterface.getAttributeDouble("FocalLength", 0.0);
            double aperture = exifInterface.getAttributeDouble("FNumber", 0.0);
            String exposureTime = exifInterface.getAttribute("ExposureTime");

            // Exposure below one second is shown as a fraction, otherwise as seconds plus a fraction
            String shutterSpeed;
            try {
                double v = Double.valueOf(exposureTime);
                // For example, 0.008 s gives v = 125 and "1/125". 2.5 s gives "2''" plus " 1/2",
                // because the fractional part 0.5 inverts to 2. Fractions of 0.0001 or less are
                // dropped, so 3.0 prints just "3''".
                if (v < 1.0) {
                    v = 1.0 / v;
                    int fz = 1;
                    int fm = (int) (v + 0.5);
                    shutterSpeed = String.format(Locale.getDefault(), "%d/%d", fz, fm);
                } else {
                    int intValue = ((int) v);
                    double t = v - intValue;
                    StringBuilder sb = new StringBuilder();
                    sb.append(String.valueOf(intValue)).append("''");
                    if (t > 0.0001) {
                        sb.append(String.format(Locale.getDefault(), " %d/%d", 1, (int) (1.0 / t + 0.5)));
                    }
                    shutterSpeed = sb.toString();
                }
            } catch (Throwable e) {
                shutterSpeed = "";
            }

            // Tries three tag names in turn and treats 0 as absent; if none is set, the ISO stays
            // 0.
            long isoValue = exifInterface.getAttributeInt("ISOSpeedRatings", 0);
            if (isoValue == 0) {
                isoValue = exifInterface.getAttributeInt("ISO", 0);
            }
            if (isoValue == 0) {
                isoValue = exifInterface.getAttributeInt("ISOSpeed", 0);
            }
            exif = new Exif(make, model, aperture, shutterSpeed, isoValue, focalLength);
        }

        return exif;
    }

    /**
     * Returns {latitude, longitude} only when all four GPS tags exist and ExifInterface can
     * convert them. Otherwise it returns null, and it logs a warning when the tags exist but
     * cannot be converted.
     */
    public final double[] readGpsLatLong(ExifInterface exifInterface) {
        String latValue = exifInterface.getAttribute("GPSLatitude");
        String latRef = exifInterface.getAttribute("GPSLatitudeRef");
        String lngValue = exifInterface.getAttribute("GPSLongitude");
        String lngRef = exifInterface.getAttribute("GPSLongitudeRef");

        if (latValue != null && latRef != null && lngValue != null && lngRef != null) {
            try {
                double[] latLong = exifInterface.getLatLong();
                // A null result is routed into the same catch as a parse failure, so both cases
                // log the raw tag values.
                if (latLong == null) {
                    throw new IllegalArgumentException();
                }
                return latLong;
            } catch (IllegalArgumentException e) {
                Log.w("ExifInterface", "Latitude/longitude values are not parsable. " +
                        String.format("latValue=%s, latRef=%s, lngValue=%s, lngRef=%s", latValue, latRef, lngValue, lngRef));
            }
        }
        return null;
    }
}
