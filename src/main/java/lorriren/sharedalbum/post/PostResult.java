package lorriren.sharedalbum.post;

/**
 * How a post to a shared album stands: code 1 while it is sent, 2 while some of its media wait for
 * the backup (backupCount of them), 3 once it is posted; a failure carries only its message.
 */
public class PostResult {
    public int code;
    public String message;
    public int totalCount;
    public int uploadedCount;
    public int backupCount;

    public PostResult(String message) {
        this.message = message;
    }

    PostResult(int code, int totalCount, int uploadedCount) {
        this.code = code;
        this.totalCount = totalCount;
        this.uploadedCount = uploadedCount;
    }
}
