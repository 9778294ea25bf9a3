package app.sdk.crash.filter;

import com.bytedance.crash.CrashType;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/** Which crashes are not reported: those of a kind the monitor's settings switch off. */
public final class CrashFilter {

    public static final Set<CrashType> disabledTypes = Collections.synchronizedSet(EnumSet.noneOf(CrashType.class));

    private CrashFilter() {
    }

    public static boolean isFiltered(Throwable throwable, CrashType type) {
        return disabledTypes.contains(type);
    }
}
