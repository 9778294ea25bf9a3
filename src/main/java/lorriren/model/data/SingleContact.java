/*
 * Holds a contact's name and mobile number, with optional detail text, and can give the number
 * with part of it masked.
 */
package lorriren.model.data;

public class SingleContact {

	public final String name;
	public final String mobile;
	/** A second line shown under the name in lists; none when empty. */
	public String detail;

	public SingleContact(String name, String mobile) {
		this.name = name;
		this.mobile = mobile;
	}

	/**
	 * Null gives "" and four characters or fewer are returned whole. With five to eight
	 * characters, the first four become "****", so "12345678" gives "****5678". Longer numbers
	 * keep all but the last eight, mask four and keep the last four, so "12345678901" gives
	 * "123****8901".
	 */
	public String getMaskMobile() {
		if (mobile == null) {
			return "";
		}
		int length = mobile.length();
		final String str = "****";
		if (length <= 4) {
			return mobile;
		} else if (length <= 8) {
			return str + mobile.substring(4);
		} else {
			return mobile.substring(0, length - 8) + str + mobile.substring(length - 4);
		}
	}

	public String getDetailText() {
		return detail;
	}
}
