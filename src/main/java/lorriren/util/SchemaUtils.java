package lorriren.util;

import android.net.Uri;

import java.util.List;
import java.util.Locale;

import solid.util.L;

public final class SchemaUtils {
  private final static String TAG = SchemaUtils.class.getSimpleName();

  static private final Uri URI_MAIN = Uri.parse("lorriren://main");
  static private final Uri URI_DIR = Uri.parse("lorriren://setting/dir");
  static private final Uri URI_MONITOR = Uri.parse("lorriren://monitor");

  /**
   * These are the values getType returns; TYPE_UNKNOWN is the result for any Uri that no rule
   * matches.
   */
  public static final int TYPE_UNKNOWN = 0;
  public static final int TYPE_MAIN = 1;
  public static final int TYPE_DIR = 2;
  public static final int TYPE_STREAM = 3;
  public static final int TYPE_FRIEND = 4;
  public static final int TYPE_ACHIEVEMENTS = 5;

  public static Uri ofStream(long id) {
    String uri = String.format(Locale.getDefault(), "lorriren://streams/%d", id);
    return Uri.parse(uri);
  }

  public static Uri ofSearch(String query) {
    // Uri.encode escapes the query so spaces or '&' cannot split it: "cat & dog" becomes
    // query=cat%20%26%20dog.
    String uri = String.format(Locale.getDefault(), "lorriren://search?query=%s", Uri.encode(query));
    return Uri.parse(uri);
  }

  public static Uri ofSearchOcr(String query) {
    String uri = String.format(Locale.getDefault(), "lorriren://search?query=%s&search_type=ocr", Uri.encode(query));
    return Uri.parse(uri);
  }

  public static Uri ofDir() {
    return URI_DIR;
  }

  public static Uri ofMonitor() {
    return URI_MONITOR;
  }

  public static int getType(Uri uri) {
    // not strict
    if ("main".equals(uri.getAuthority())) {
      return TYPE_MAIN;
    }
    if ("setting".equals(uri.getAuthority())) {
      if ("/dir".equals(uri.getPath())) {
        return TYPE_DIR;
      }
    }
    if ("streams".equals(uri.getAuthority())) {
      if (uri.getPathSegments().size() == 1) {
        return TYPE_STREAM;
      }
    }
    if ("friends".equals(uri.getAuthority())) {
      if ("/request".equals(uri.getPath())) {
        return TYPE_FRIEND;
      }
    }
    if ("achievements".equals(uri.getAuthority())) {
      return TYPE_ACHIEVEMENTS;
    }
    return TYPE_UNKNOWN;
  }

  public static long parseStreamUri(Uri uri) {
    List<String> segs = uri.getPathSegments();
    if (segs.size() == 1) {
      try {
        return Long.parseLong(segs.get(0));
      } catch (Throwable e) {
        L.w(TAG, "parse stream schema error: " + uri + ", " + e);
      }
    }
    return -1;
  }

  private SchemaUtils() {
    // don't instantiate
  }
}
