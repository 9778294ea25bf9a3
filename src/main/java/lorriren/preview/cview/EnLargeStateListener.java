package lorriren.preview.cview;

/** Told when the photo view's image becomes larger than its fitted size, or returns to it. */
public interface EnLargeStateListener {
    void onEnlargeStateChanged(boolean enlarged);
}
