/*
 * Pairs a user with a contact, both fixed at construction.
 */
package lorriren.model.data;

public class Pending {

	public final User user;
	public final SingleContact contact;

	public Pending(User user, SingleContact contact) {
		this.user = user;
		this.contact = contact;
	}
}
