/*
 * Static front for the app's telemetry. Most group wrappers forward to the single
 * EffectPhotoPreparer held in impl, calling either reportMetric or reportEvent with a group tag
 * from Registry or TraceType. Event wrappers pass false for the immediate flag unless the caller
 * supplies it through record or the four-argument logEvent. Another set of methods wraps the
 * shared channels on ErrorItemsConsumer: a clock offset plus lookup, open and read. reporter is
 * filled on demand by init.
 */
package app.events;

import app.util3.Logger2;

public class Monitor {
    /**
     * This is set once when the class initializes, and every wrapper below reads it on each call,
     * so assigning impl redirects all of them.
     */
    public static EffectPhotoPreparer impl = EffectPhotoPreparer.getInstance();

    /** Where the reports go once the SDKs are set up (init, or the start's handler, sets it). */
    public static app.platform.monitor.MonitorReporter reporter;

    public static void init() {
        // Fetches the instance only while reporter is unset, so a value assigned elsewhere first
        // is kept.
        if (reporter == null) {
            reporter = app.platform.monitor.MonitorReporter.getInstance();
        }
    }

    public static void logGroup23(String target, Object... args) {
        // Metric wrappers call reportMetric with no immediate flag. Event wrappers such as
        // logGroup10 add false.
        impl.reportMetric(Registry.GROUP_23, target, args);
    }

    public static void logGroup10(String target, Object... args) {
        impl.reportEvent(Registry.GROUP_10, target, false, args);
    }

    public static void logGroup44(String target, Object... args) {
        impl.reportMetric(Registry.GROUP_44, target, args);
    }

    public static void logGroup26(String target, Object... args) {
        impl.reportEvent(Registry.GROUP_26, target, false, args);
    }

    public static void logGroup22(String target, Object... args) {
        // This tag comes from TraceType instead of Registry. The same holds for groups 27, 25, 16
        // and 41, REFRESH and STAT.
        impl.reportMetric(TraceType.GROUP_22, target, args);
    }

    public static void logGroup34(String target, Object... args) {
        impl.reportEvent(Registry.GROUP_34, target, false, args);
    }

    public static void logGroup08(String target, Object... args) {
        impl.reportMetric(Registry.GROUP_08, target, args);
    }

    public static void logGroup42(String target, Object... args) {
        impl.reportMetric(Registry.GROUP_42, target, args);
    }

    public static void logGroup07(String target, Object... args) {
        impl.reportEvent(Registry.GROUP_07, target, false, args);
    }

    public static void logGroup14(String target, Object... args) {
        impl.reportMetric(Registry.GROUP_14, target, args);
    }

    public static void logGroup06(String target, Object... args) {
        impl.reportEvent(Registry.GROUP_06, target, false, args);
    }

    public static void logGroup31(String target, Object... args) {
        impl.reportEvent(Registry.GROUP_31, target, false, args);
    }

    public static void logGroup21(String str, Object... args) {
        impl.reportEvent(Registry.GROUP_21, str, false, args);
    }

    public static void logGroup04(String target, Object... args) {
        impl.reportEvent(Registry.GROUP_04, target, false, args);
    }

    public static void logGroup05(String target, Object... args) {
        impl.reportMetric(Registry.GROUP_05, target, args);
    }

    public static void logGroup17(String target, Object... args) {
        impl.reportEvent(Registry.GROUP_17, target, false, args);
    }

    public static void logGroup15(String target, Object... args) {
        impl.reportMetric(Registry.GROUP_15, target, args);
    }

    public static void logGroup43(String target, Object... args) {
        impl.reportMetric(Registry.GROUP_43, target, args);
    }

    public static void logGroup37(String str, Object... args) {
        impl.reportEvent(Registry.GROUP_37, str, false, args);
    }

    public static void logGroup12(String target, Object... args) {
        impl.reportEvent(Registry.GROUP_12, target, false, args);
    }

    public static void logGroup29(String target, Object... args) {
        impl.reportEvent(Registry.GROUP_29, target, false, args);
    }

    public static void logGroup09(String target, Object... args) {
        impl.reportMetric(Registry.GROUP_09, target, args);
    }

    public static void logGroup46(String target, Object... args) {
        impl.reportMetric(Registry.GROUP_46, target, args);
    }

    public static void logGroup45(String target, Object... args) {
        impl.reportMetric(Registry.GROUP_45, target, args);
    }

    public static void logGroup20(String target, Object... args) {
        impl.reportEvent(Registry.GROUP_20, target, false, args);
    }

    public static void logGroup02(String target, Object... args) {
        impl.reportMetric(Registry.GROUP_02, target, args);
    }

    public static void logGroup19(String target, Object... args) {
        impl.reportMetric(Registry.GROUP_19, target, args);
    }

    public static void logGroup30(String str, Object... args) {
        impl.reportEvent(Registry.GROUP_30, str, false, args);
    }

    public static void logGroup27(String target, Object... args) {
        // Every exception in the error package reports through here, under names such as epError,
        // clientError and accountError.
        impl.reportEvent(TraceType.GROUP_27, target, false, args);
    }

    public static void logGroup03(String target, Object... args) {
        // Unlike the other metric wrappers, this passes true ahead of args.
        impl.reportMetric(Registry.GROUP_03, target, true, args);
    }

    public static void logGroup01(String target, Object... args) {
        impl.reportEvent(Registry.GROUP_01, target, false, args);
    }

    public static void logGroup32(String str, Object... args) {
        impl.reportEvent(Registry.GROUP_32, str, false, args);
    }

    public static void logGroup24(String target, Object... args) {
        impl.reportEvent(Registry.GROUP_24, target, false, args);
    }

    public static void logGroup13(String target, Object... args) {
        impl.reportEvent(Registry.GROUP_13, target, false, args);
    }

    public static void logGroup25(String target, Object... args) {
        impl.reportMetric(TraceType.GROUP_25, target, args);
    }

    public static void setClockOffset(long j) {
        // Writes the shared offset field on ErrorItemsConsumer.channels, which getClockOffset
        // reads back.
        ErrorItemsConsumer.channels.clockOffset = j;
    }

    public static long queryChannel(String target, String str) {
        return ErrorItemsConsumer.channels.query(target, str);
    }

    public static ErrorItemsConsumer.RegistryAccess openChannel(String target, String str) throws Exception {
        return ErrorItemsConsumer.open(target, str);
    }

    public static ErrorItemsConsumer.RegistryAccess openStream(String target, String str) throws Exception {
        return ErrorItemsConsumer.openStream(target, str);
    }

    public static long readChannel(String target, String str) throws Exception {
        // Opens a new access on each call and returns its read value. Exceptions from opening or
        // reading propagate.
        return openChannel(target, str).read();
    }

    public static void record(Enum<?> tag, String target, boolean immediate, Object... args) {
        // The caller chooses the tag and whether the event is immediate.
        impl.reportEvent(tag, target, immediate, args);
    }

    public static void logCustom(String target, Object... args) {
        // Uses the same CUSTOM tag as logEvent, but sends a metric rather than an event.
        impl.reportMetric(Registry.CUSTOM, target, args);
    }

    public static void logGroup33(String target, Object... args) {
        impl.reportEvent(Registry.GROUP_33, target, false, args);
    }

    public static void logMonitor(String target, String str) {
        Logger2.errorMsg("monitor", target + str);
        // The local log joins target and str directly, while the report puts " - " between them.
        // Target "a" and str "b" log "ab" and report "a - b".
        impl.reportMessage(target + " - " + str);
    }

    public static void logGroup35(String target, Object... args) {
        impl.reportMetric(Registry.GROUP_35, target, args);
    }

    public static void logGroup39(String target, Object... args) {
        impl.reportMetric(Registry.GROUP_39, target, args);
    }

    public static void logGroup16(String target, Object... args) {
        impl.reportMetric(TraceType.GROUP_16, target, args);
    }

    public static void logGroup40(String target, Object... args) {
        impl.reportMetric(Registry.GROUP_40, target, args);
    }

    public static void reportRefresh(long channel, long costTime, int momentCount, int assetCount, int refreshCount, int newMomentCount, int newAssetCount) {
        // Values are boxed in parameter order, so the refreshMoment fields follow channel,
        // costTime, momentCount, assetCount, refreshCount, newMomentCount and newAssetCount.
        impl.reportMetric(TraceType.REFRESH, "refreshMoment", Long.valueOf(channel), Long.valueOf(costTime), Integer.valueOf(momentCount), Integer.valueOf(assetCount), Integer.valueOf(refreshCount), Integer.valueOf(newMomentCount), Integer.valueOf(newAssetCount));
    }

    public static void logGroup28(String target, Object... args) {
        impl.reportMetric(Registry.GROUP_28, target, args);
    }

    public static long getClockOffset() {
        return ErrorItemsConsumer.channels.clockOffset;
    }

    public static void logGroup11(String target, Object... args) {
        impl.reportMetric(Registry.GROUP_11, target, args);
    }

    public static void logGroup41(String target, Object... args) {
        impl.reportEvent(TraceType.GROUP_41, target, false, args);
    }

    public static void logGroup18(String target, Object... args) {
        impl.reportMetric(Registry.GROUP_18, target, args);
    }

    public static void logGroup38(String target, Object... args) {
        impl.reportMetric(Registry.GROUP_38, target, args);
    }

    public static void logStat(String target, long j, int i) {
        // Sends exactly two values, the long and then the int, as a STAT metric.
        impl.reportMetric(TraceType.STAT, target, Long.valueOf(j), Integer.valueOf(i));
    }

    public static void logGroup36(String target, Object... args) {
        impl.reportEvent(Registry.GROUP_36, target, false, args);
    }

    /** The names that screens call for their usage events; each goes out as a custom event. */
    public static void logEvent(String event, Object... args) {
        impl.reportEvent(Registry.CUSTOM, event, false, args);
    }

    public static void logEvent(Enum<?> kind, String event, boolean immediate, Object... args) {
        // Same as record. It lets the caller pick the tag and the immediate flag.
        impl.reportEvent(kind, event, immediate, args);
    }

    public static void onEvent(String event, Object... args) {
        // onEvent, report, logClick, logAction, logPopupEvent, logFirstTabEnter and logShow all
        // reduce to the same custom event call.
        logEvent(event, args);
    }

    public static void report(String event, Object... args) {
        logEvent(event, args);
    }

    public static void settingsEvent(String event, Object... args) {
        // Prefixes the name, so settingsEvent("open") sends settings_open.
        logEvent("settings_" + event, args);
    }

    public static void logSpaceEvent(String event, Object... args) {
        // Prefixes the name, so logSpaceEvent("open") sends space_open.
        logEvent("space_" + event, args);
    }

    /** The rating sheets' and the home screen's clicks, actions and popups, as custom events. */
    public static void logClick(String event, Object... args) {
        logEvent(event, args);
    }

    public static void logAction(String event, Object... args) {
        logEvent(event, args);
    }

    public static void logPopupEvent(String event, Object... args) {
        logEvent(event, args);
    }

    public static void logFirstTabEnter(String event, Object... args) {
        logEvent(event, args);
    }

    /** A panel or popup that was shown, as a custom event. */
    public static void logShow(String event, Object... args) {
        logEvent(event, args);
    }
}
