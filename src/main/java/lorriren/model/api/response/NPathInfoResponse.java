/*
 * NResponse whose payload is a single NPathInfo.
 */
package lorriren.model.api.response;

public class NPathInfoResponse extends NResponse {
    public NPathInfo data;
}
