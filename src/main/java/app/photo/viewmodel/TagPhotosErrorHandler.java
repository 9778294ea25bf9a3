package app.photo.viewmodel;

import app.util3.Logger2;

import v.a.w.e;

public final class TagPhotosErrorHandler implements e {
    public static final TagPhotosErrorHandler INSTANCE = new TagPhotosErrorHandler();

    private TagPhotosErrorHandler() {
    }

    @Override
    public final void a(Object obj) {
        Logger2.errorReport("TagPhotosViewModel", (Throwable) obj);
    }
}
