package lorriren.backup;

/** One record joining a task (key: its id) to a media that it backs up (value: the media id). */
public class JoinInfo {
    public final String key;
    public final long value;

    public JoinInfo(String key, long value) {
        this.key = key;
        this.value = value;
    }
}
