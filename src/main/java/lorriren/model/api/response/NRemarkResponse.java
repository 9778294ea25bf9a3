/*
 * Response wrapper whose data holds one NRemarkInfo: md5, memo, taken and memo_at strings.
 */
package lorriren.model.api.response;

public class NRemarkResponse extends NResponse {
    public NRemarkInfo data;

    public static class NRemarkInfo {
        public String md5;
        public String memo;
        public String taken;
        public String memo_at;
    }
}
