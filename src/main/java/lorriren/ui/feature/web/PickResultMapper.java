package lorriren.ui.feature.web;

import lorriren.model.data.MediaKey;
import rx.functions.Func1;

/** Reads a picked media's key from the string that the picker hands back. */
final class PickResultMapper implements Func1<String, MediaKey> {
    static final PickResultMapper INSTANCE = new PickResultMapper();

    @Override
    public MediaKey call(String key) {
        return MediaKey.fromString(key);
    }
}
