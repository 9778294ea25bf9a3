package lorriren;

/** The time line between a stream's messages, in milliseconds. */
public class MessageTime extends StreamItem {
    private final long time;

    public MessageTime(int type, long time) {
        super(type);
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
