/*
 * Describes a person record with name, mobile details and region counts. Equality and hash use
 * only the id, so records with the same id collapse into one in sets and maps.
 */
package lorriren.model.data;

public class People {

	public static final long INVALID_ID = 0;

	public long id;
	public String url;
	public String name;
	public long uid;
	public String mobile;
	public String mobileName;
	/**
	 * New records start visible. toString leaves this flag out.
	 */
	public boolean visible = true;
	public int totalRegion;
	public int unconfirmRegion;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof People)) return false;

		People people = (People) o;

		return id == people.id;
	}

	@Override
	public int hashCode() {
		// Folds the long id into an int by XORing its two halves, matching equals, which uses only
		// the id.
		return (int) (id ^ (id >>> 32));
	}

	@Override
	public String toString() {
		return "People{" +
				"id=" + id +
				", url='" + url + '\'' +
				", name='" + name + '\'' +
				", uid=" + uid +
				", mobile='" + mobile + '\'' +
				", mobileName='" + mobileName + '\'' +
				", totalRegion=" + totalRegion +
				", unconfirmRegion=" + unconfirmRegion +
				'}';
	}
}
