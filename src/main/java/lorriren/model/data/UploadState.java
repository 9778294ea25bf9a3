/*
 * Integer codes for the upload priority, sync state and failure type of media. The private
 * constructor keeps the class from being instantiated.
 */
package lorriren.model.data;

public final class UploadState {

	private UploadState() {
	}

	// LOW < SHARE < MUST_SHARE
	public static final int PRIORITY_LOW = 0;
	public static final int PRIORITY_SHARE = 1;
	public static final int PRIORITY_MUST_SHARE = 100;

	public static final int STATE_WAITING = 0;
	@Deprecated
	public static final int STATE_META = 1;
	public static final int STATE_UPLOADED = 2;
	/**
	 * @deprecated {@link #STATE_UPLOADED_FAIL}
	 */
	@Deprecated
	public static final int STATE_META_FAIL = 3;
	/**
	 * This state counts as uploaded in LibState, and isNotUploaded treats it as uploaded too.
	 */
	public static final int STATE_MAYBE_UPLOADED = 10;
	public static final int STATE_UPLOADED_FAIL = 4;
	public static final int STATE_UPLOADING = 5;

	public static final int FAIL_NONE = 0;
	public static final int FAIL_NETWORK = 1;
	public static final int FAIL_HTTP = 2;
	public static final int FAIL_UNKNOWN = 3;

	/**
	 * 状态为"未上传"的状态
	 */
	public static boolean isNotUploaded(int state) {
		// True only for waiting, uploading and failed. Uploaded, maybe uploaded and the deprecated
		// META codes give false, so isNotUploaded(10) is false.
		return state == STATE_WAITING
				|| state == STATE_UPLOADING
				|| state == STATE_UPLOADED_FAIL;
	}

}
