/*
 * NResponse whose payload is a single NMediaToken.
 */
package lorriren.model.api.response;

public final class NMediaTokenResponse extends NResponse {
    public NMediaToken data;
}
