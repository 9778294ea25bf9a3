package lorriren.model.api.response;

public final class NProfileResponse extends NResponse {

    /** The signed-in user's profile, turned into the app's Profile by toProfile(). */
    public NProfile data;

}
