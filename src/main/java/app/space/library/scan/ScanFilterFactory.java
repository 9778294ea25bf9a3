package app.space.library.scan;

import dagger.internal.Factory;

public final class ScanFilterFactory implements Factory<ScanFilter> {
    public static final ScanFilterFactory INSTANCE = new ScanFilterFactory();

    @Override
    public ScanFilter get() {
        return new ScanFilter();
    }
}
