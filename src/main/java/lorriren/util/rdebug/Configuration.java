/*
 * Plain mutable settings holder: numbered constants name the album, login and guest cold-start
 * choices, and instance fields hold the active choice for each, plus the API URL and the
 * certificate and logger switches.
 */
package lorriren.util.rdebug;

public class Configuration {
  public static final int ALBUM_SCHEME_A = 1;
  public static final int ALBUM_SCHEME_B = 2;
  public static final int ALBUM_SCHEME_C = 3;
  public static final int ALBUM_SCHEME_D = 4;

  public static final int LOGIN_SCHEME_A = 1;
  public static final int LOGIN_SCHEME_B = 2;
  public static final int LOGIN_SCHEME_C = 3;

  public static final int GUEST_COLD_START_ORDINAL_ASSIST = 0;
  public static final int GUEST_COLD_START_ORDINAL_LOGIN = 1;

  public String apiUrl;
  public boolean enableCustomCertificate = true;
  public boolean enableLogger;
  public int albumScheme = ALBUM_SCHEME_A;
  public int loginScheme = LOGIN_SCHEME_B;
  public int guestColdStartScheme = GUEST_COLD_START_ORDINAL_ASSIST;
}
