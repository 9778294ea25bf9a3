package app.events;

/** The trace groups that {@link Monitor} reports under beside {@link Registry}'s. */
public enum TraceType {
    GROUP_16, GROUP_22, GROUP_25, GROUP_27, GROUP_41, REFRESH, STAT, COST, CATEGORY, IMAGE_LOAD, NO_BACKUP_PAGE, MOMENT_ASSETS
}
