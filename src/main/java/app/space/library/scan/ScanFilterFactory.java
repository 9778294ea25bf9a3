package app.space.library.scan;

import app.download3.DownloadSwitch;
import dagger.internal.Factory;

/**
 * SpaceComponent's scanFilterProvider: the switch that the download task manager asks whether it may run.
 */
public final class ScanFilterFactory implements Factory<DownloadSwitch> {
    public static final ScanFilterFactory INSTANCE = new ScanFilterFactory();

    @Override
    public DownloadSwitch get() {
        return new DownloadSwitch();
    }
}
