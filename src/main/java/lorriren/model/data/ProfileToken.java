/*
 * Pairs a profile with its token string, both fixed at construction.
 */
package lorriren.model.data;

public final class ProfileToken {
	public final Profile profile;
	public final String token;

	public ProfileToken(Profile profile, String token) {
		this.profile = profile;
		this.token = token;
	}

}
