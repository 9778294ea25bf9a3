/*
 * Plain mutable holder of upload and storage settings, read and written directly through public
 * fields.
 */
package welrovo.config;

import java.util.List;

public class HandlerConfig {
    public long onceReportMaxSizeBytes;
    public List<String> reportUrlList;
    public List<String> traceReportUrl;
    /**
     * Encryption and upload of internal exceptions default to on; every other field starts at
     * Java's zero or null until set.
     */
    public boolean isEncrypt = true;
    public boolean isUploadInternalException = true;
    public List<String> exceptionUrl;
    public long reportInterval;
    public int maxSizeMB;
    public int keepDays;
    /**
     * Prints every field, so null lists appear as the text "null" rather than failing.
     */
    @Override
    public String toString() {
        return "WelrovoHandlerConfig{" +
                "onceReportMaxSizeBytes=" + onceReportMaxSizeBytes +
                ", reportUrlList=" + reportUrlList +
                ", exceptionUrl=" + exceptionUrl +
                ", traceReportUrl=" + traceReportUrl +
                ", isEncrypt=" + isEncrypt +
                ", isUploadInternalExcetpion=" + isUploadInternalException +
                ", reportInterval=" + reportInterval +
                ", maxSizeMB=" + maxSizeMB +
                ", keepDays=" + keepDays +
                '}';
    }


}
