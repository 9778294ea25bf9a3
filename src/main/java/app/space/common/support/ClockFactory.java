package app.space.common.support;

import dagger.internal.Factory;

public final class ClockFactory implements Factory<Clock> {
    public static final ClockFactory INSTANCE = new ClockFactory();

    @Override
    public Clock get() {
        return new Clock();
    }
}
