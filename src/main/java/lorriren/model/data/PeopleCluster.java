/*
 * Describes a cluster of faces identified by clusterId, with a url. Equality and hash use only
 * that id. It starts visible with a face count of 0.
 */
package lorriren.model.data;

public final class PeopleCluster {

	public static final long INVALID_ID = 0;

	public final long clusterId;
	public final String url;
	public int faceCount;
	public boolean visible;

	public PeopleCluster(long clusterId, String url) {
		visible = true;
		this.clusterId = clusterId;
		this.url = url;
		this.faceCount = 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof PeopleCluster)) return false;

		PeopleCluster that = (PeopleCluster) o;

		return clusterId == that.clusterId;
	}

	@Override
	public int hashCode() {
		return (int) (clusterId ^ (clusterId >>> 32));
	}

}
