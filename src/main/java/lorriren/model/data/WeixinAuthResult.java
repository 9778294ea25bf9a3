/*
 * Holds the result of a Weixin authorization: errCode is one of the four codes, with a code string
 * alongside.
 */
package lorriren.model.data;

public final class WeixinAuthResult {

	public static final int SUCCESS = 0;
	public static final int CANCEL = 1;
	public static final int AUTH_DENY = 2;
	public static final int FAIL = 3;

	public final int errCode;
	public final String code;

	public WeixinAuthResult(int errCode, String code) {
		this.errCode = errCode;
		this.code = code;
	}
}
