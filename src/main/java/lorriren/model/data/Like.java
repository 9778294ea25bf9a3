/*
 * Holds one like: the user's uid and its publish time.
 */
package lorriren.model.data;

public final class Like {
	public final long uid;
	public final long publishTime;

	public Like(long uid, long publishTime) {
		this.uid = uid;
		this.publishTime = publishTime;
	}
}
