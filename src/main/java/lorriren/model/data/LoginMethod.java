/*
 * Integer codes for the two login methods, mobile and Weixin.
 */
package lorriren.model.data;

public final class LoginMethod {
	public static final int MOBILE = 0;
	public static final int WEIXIN = 1;
}
