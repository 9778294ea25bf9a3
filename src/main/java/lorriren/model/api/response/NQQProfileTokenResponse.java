/*
 * Response wrapper whose data holds an NQQProfileToken for conversion.
 */
package lorriren.model.api.response;

public class NQQProfileTokenResponse extends NResponse {
    public NQQProfileToken data;
}
