/*
 * Holds a media record as received, with times kept as strings and location wrapped in
 * NJsonObjectString. toCloudMedia turns it into a CloudMedia: it parses the time strings with
 * TimeUtils and maps the format string with Media.getFormatByString.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.TimeUtils;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;

public abstract class NAbsMedia {

  public long id;
  public String generatedAt;
  public String md5;
  public String format;
  public long size;
  public String createdAt;
  public String sourcePath;
  public String taken;
  public int orientation;
  public long duration;
  public int width;
  public int height;
  public double latitude;
  public double longitude;
  public NJsonObjectString location;
  public String token;
  public long simclass;
  public int qualityScore;
  public String memo;
  public boolean secret;
  public String extra;

  public String postedAt;

  public static final int STATUS_NORMAL = 0;
  public static final int STATUS_DELETED = 404;
  public static final int STATUS_DELETED_PERMANENTLY = 999;
  public static final int STATUS_NOBACKUP = 204;
  public int status = STATUS_NORMAL;
  public boolean deleted;
  public String memoAt;

  public String deletedAt;

  public static ChangeQuickRedirect changeQuickRedirect;

  public CloudMedia toCloudMedia() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3651,
        new Class[0], CloudMedia.class)) {
      return (CloudMedia) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
          3651, new Class[0], CloudMedia.class);
    }
    // A null location gives a null location string instead of failing.
    String loc = location != null ? location.str : null;
    // The arguments are positional and must follow CloudMedia's constructor order. postedAt,
    // status, deleted, memo, memoAt, deletedAt and extra are not passed on.
    CloudMedia cloudMedia = new CloudMedia(id, TimeUtils.parseTime(generatedAt), md5,
        Media.getFormatByString(format), size,
        TimeUtils.parseTime(createdAt), sourcePath,
        TimeUtils.parseTime(taken), latitude,
        longitude, loc, duration, token,
        qualityScore, simclass, secret, width, height, orientation);
    return cloudMedia;
  }
}
