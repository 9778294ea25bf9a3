/*
 * NResponse whose nested payload holds a single authState string.
 */
package lorriren.model.api.response;

public class NMobileSmscodeResponse extends NResponse {
    public MobileSmsCode data;

    public static class MobileSmsCode {
        public String authState;
    }
}
