package lorriren.model.api.response;

/**
 * The hints the server has for the user, as a JSON object.
 */
public class NHint extends NResponse {
    public NJsonObjectString data;
}
