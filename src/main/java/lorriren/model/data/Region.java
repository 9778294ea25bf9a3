/*
 * Describes a region with a fixed id and url, and an unconfirmed flag that can change.
 */
package lorriren.model.data;

public class Region {
	public final long id;
	public final String url;
	public boolean unconfirmed;

	public Region(long id, String url, boolean unconfirmed) {
		this.id = id;
		this.url = url;
		this.unconfirmed = unconfirmed;
	}
}
