/*
 * Holds settings as public fields, with int codes choosing the login, album and guest cold-start
 * scheme. A new instance starts with album scheme A, login scheme B, guest assist, the
 * custom-certificate flag on, both logger flags off and no API URL. Login and album codes reuse
 * the values 1 to 3, so a code only has meaning in the field it is stored in.
 */
package lorriren.presentation.util.rdebug;

public class Configuration {
    public static final int LOGIN_SCHEME_A = 1;
    public static final int LOGIN_SCHEME_B = 2;
    public static final int LOGIN_SCHEME_C = 3;
    public static final int ALBUM_SCHEME_A = 1;
    public static final int ALBUM_SCHEME_B = 2;
    public static final int ALBUM_SCHEME_C = 3;
    public static final int ALBUM_SCHEME_D = 4;
    public static final int GUEST_COLD_START_ORDINAL_ASSIST = 0;
    public static final int GUEST_COLD_START_ORDINAL_LOGIN = 1;

    public boolean enableLogger;
    public boolean enableSysLogger;
    public boolean enableCustomCertificate = true;
    public String apiUrl;
    public int albumScheme;
    public int loginScheme;
    public int guestColdStartScheme;

    public Configuration() {
        albumScheme = ALBUM_SCHEME_A;
        loginScheme = LOGIN_SCHEME_B;
        guestColdStartScheme = GUEST_COLD_START_ORDINAL_ASSIST;
    }
}
