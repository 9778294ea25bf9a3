/*
 * Response whose data holds an auth_state string from a captcha check.
 */
package lorriren.model.api.response;

public class NCheckCaptchaResponse extends NResponse {

  public NCheckCaptchaData data;

  public class NCheckCaptchaData {
    public String auth_state;
  }
}
