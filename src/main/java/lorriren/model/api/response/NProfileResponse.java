package lorriren.model.api.response;

import com.google.gson.JsonObject;

public final class NProfileResponse extends NResponse {

    /**
     * Kept as a raw JsonObject, the type that NProfile.from and extractUserProperty accept.
     */
    public JsonObject data;

}
