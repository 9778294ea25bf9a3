/*
 * NResponse whose nested Code payload holds boolean account flags: weixin, qq, hasPassword,
 * unAuthed and canLogin.
 */
package lorriren.model.api.response;

public class NMobileCheckResponse extends NResponse {
    public Code data;

    public static class Code {
        public boolean weixin;
        public boolean unAuthed;
        public boolean hasPassword;
        public boolean qq;

        public boolean canLogin;
    }



}
