/*
 * Produces a MediaInfo of camera metadata for one media item, sending cloud and stream items down
 * a remote path and everything else down a local-file path. The remote path looks for a cached
 * JSON string in MediaInfoDao keyed by the cloud media id, calls the Api when none is stored,
 * parses it and writes it back to that cache. The local path finds the item's file through LibDao
 * and reads its EXIF tags with ExifInterface, turning taken time and exposure into display
 * strings. Both paths return null instead of throwing when lookup, network or parsing fails.
 */
package lorriren.model;

import android.media.ExifInterface;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import lorriren.model.api.Api;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaInfo;
import lorriren.model.data.StreamMedia;
import lorriren.model.db.app.AppDb;
import lorriren.model.internal.dao.LibDao;
import lorriren.model.internal.dao.MediaInfoDao;
import lorriren.model.util.IsoDateUtils;
import lorriren.model.util.Jsons;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import solid.infrastructure.AbsBean;

public class MediaDetailModel extends AbsBean {

    private final Api api;
    private final LibDao libDao;
    private final MediaInfoDao mediaInfoDao;

    public MediaDetailModel(AppDb appDb, LibDao libDao, Api api) {
        this.api = api;
        this.mediaInfoDao = new MediaInfoDao(appDb);
        this.libDao = libDao;
    }

    @Nullable public MediaInfo loadExifInfo(Media media) {
        MediaInfo exifInfoMap;
        // Any Media that is neither CloudMedia nor StreamMedia, LocalMedia included, is read from
        // disk.
        if ((media instanceof CloudMedia) || (media instanceof StreamMedia)) {
            exifInfoMap = loadRemoteExifInfoMap(media);
        } else {
            exifInfoMap = loadLocalExifInfoMap(media);
        }

        return exifInfoMap;
    }

    private String queryMediaInfo(long mediaId) {
        return mediaInfoDao.queryMediaInfo(mediaId);
    }

    private void saveMediaInfo(long id, String data) {
        mediaInfoDao.saveMediaInfo(id, data);
    }

    @Nullable private MediaInfo loadRemoteExifInfoMap(Media media) {
        long cloudMediaId = 0;
        long streamId = 0;

        // A stream item is cached under its mediaId, the same key a CloudMedia with that id uses,
        // while a non-zero streamId only selects the two-argument API request. If media is of
        // neither type, both ids stay 0.
        if (media instanceof CloudMedia) {
            cloudMediaId = ((CloudMedia) media).id;
        } else if (media instanceof StreamMedia) {
            cloudMediaId = ((StreamMedia) media).mediaId;
            streamId = ((StreamMedia) media).streamId;
        }

        MediaInfo map = null;
        try {
            String json = queryMediaInfo(cloudMediaId);
            if (TextUtils.isEmpty(json)) {
                if (streamId == 0) {
                    json = api.getInfo(cloudMediaId).data.str;
                } else {
                    json = api.getInfo(streamId, cloudMediaId).data.str;
                }
            }

            if (!TextUtils.isEmpty(json)) {
                // Parsing comes before saving, so JSON that fails to parse throws into the catch
                // and is never cached. A string that came from the cache is saved again too.
                map = Jsons.parse(json, MediaInfo.class);
                saveMediaInfo(cloudMediaId, json);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return map;
    }

    @Nullable private MediaInfo loadLocalExifInfoMap(Media media) {
        MediaInfo map;
        File path = getLocalFile(media);
        if (path == null) {
            map = null;
        } else {
            map = new MediaInfo();
            try {
                // Missing tags fall back to 0 for numbers and null for strings. Latitude,
                // longitude and flash are only assigned when present, so otherwise they keep
                // MediaInfo's own defaults.
                ExifInterface face = new ExifInterface(path.getAbsolutePath());

                map.taken = convertExifTakenTimeToISOFormat(face.getAttribute("DateTime"));
                map.make = face.getAttribute("Make");
                map.model = face.getAttribute("Model");

                float[] location = new float[2];
                if (face.getLatLong(location)) {
                    map.latitude = (double) location[0];
                    map.longitude = (double) location[1];
                }

                map.focalLength = face.getAttributeDouble("FocalLength", 0.0);
                map.aperture = face.getAttributeDouble("FNumber", 0.0);
                map.exposureTime = convertExposureTime(face.getAttribute("ExposureTime"));
                map.iso = face.getAttributeInt("ISOSpeedRatings", 0);
                if (face.getAttribute("Flash") != null) {
                    map.flash = face.getAttributeInt("Flash", 0);
                }

                map.width = face.getAttributeInt("ImageWidth", 0);
                map.height = face.getAttributeInt("ImageLength", 0);

                map.size = path.length();
                map.filePath = path.getAbsolutePath();

            } catch (Throwable ignored) {
                // A failure part way through discards the fields already read and returns null,
                // not a partial result.
                map = null;
            }
        }

        return map;
    }

    private File getLocalFile(Media media) {
        File path = null;
        // Gives null when LibDao has no local row for the media, its path is empty, or the file no
        // longer exists.
        LocalMedia local = libDao.queryLocalMediaByMedia(media);
        if (local != null) {
            String localPath = local.localPath;
            if (!TextUtils.isEmpty(localPath)) {
                File file = new File(localPath);
                if (file.exists()) {
                    path = file;
                }
            }
        }

        return path;
    }

    private String convertExifTakenTimeToISOFormat(String value) {
        String ret;

        if (value == null) {
            ret = "";
        } else {
            long timeVal = 0L;
            try {
                // EXIF time has the form "yyyy:MM:dd HH:mm:ss" with no zone, so it is read in the
                // device's default time zone. The ParsePosition overload returns null on a
                // mismatch instead of throwing. A null parse, a null input, or a time exactly at
                // epoch zero all yield an empty string.
                SimpleDateFormat dateFormat =
                        new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault());
                Date time = dateFormat.parse(value, new ParsePosition(0));
                if (time != null) {
                    timeVal = time.getTime();
                }
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }

            ret = (timeVal == 0L) ? "" : IsoDateUtils.toIsoDateFormat(timeVal);
        }

        return ret;
    }

    private String convertExposureTime(String exposureTime) {
        String str = "";

        try {
            double e = Double.valueOf(exposureTime);
            // Values under one second become a rounded reciprocal: 0.008 gives 1/0.008 = 125, so
            // "1/125". Longer values print whole seconds followed by '' and, if the remainder
            // exceeds 0.0001, a rounded reciprocal of it: 2.5 gives "2'' 1/2", and 2 gives "2''".
            // A null or non-numeric input makes Double.valueOf throw and leaves the empty string.
            if (e < 1.0) {
                str = String.format(Locale.getDefault(), "%d/%d", 1, (int) (1.0 / e + 0.5));
            } else {
                int a = (int)e;
                double b = e - a;
                StringBuilder sb = new StringBuilder();
                sb.append(String.valueOf(a)).append("''");
                if (b > 0.0001) {
                    sb.append(String.format(Locale.getDefault(), " %d/%d", 1, (int) (1.0 / b + 0.5)));
                }
                str = sb.toString();
            }
        } catch (Throwable ignored) {
        }

        return str;
    }

}
