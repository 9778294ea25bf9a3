/*
 * Holds unread counts by category. Each count starts at UNSET, Integer.MIN_VALUE, which keeps "not
 * set" apart from 0.
 */
package lorriren.model.data;

public class Unread {
	public static final int UNSET = Integer.MIN_VALUE;
	public int achievements = UNSET;
	public int notifications = UNSET;
	public int recommendContacts = UNSET;
	public int duplicatedGroups = UNSET;
	public int feeds = UNSET;
}
