/*
 * Priority values on Java's 1–10 thread scale: MD5, UPLOAD and STREAM_UPDATES are 10, CV is 8, and
 * GLIDE and SELF_UPDATES are 6.
 */
package solid.util.executor;

/**
 * A set of common thread priorities
 */
public final class ThreadPriority {

    public static final int MD5 = Thread.MAX_PRIORITY;
    public static final int UPLOAD = Thread.MAX_PRIORITY;

    public static final int STREAM_UPDATES = MD5;
    public static final int CV = Thread.NORM_PRIORITY + 3;
    public static final int GLIDE = Thread.NORM_PRIORITY + 1;
    public static final int SELF_UPDATES = GLIDE;
}
