package app.backup.data;

import t.a.b;

public final class ObjectFactory implements b {
    public static final ObjectFactory INSTANCE = new ObjectFactory();

    @Override
    public Object get() {
        return new DownloadCompleteHandler();
    }
}
