package lorriren.feed;

/** A card cover's load started ahead of its cell; cancel lets the request go. */
public interface CoverLoad {
    void cancel();
}
