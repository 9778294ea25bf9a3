package app.gecko.config;

import tc.lorriren.R;

/**
 * The layout ids of the resource-update debug tool's screens, each the layout of that name in the
 * one resource table.
 */
public final class DebugToolLayoutIds {
    public static final int activity_channel_update_info = R.layout.activity_channel_update_info;
    public static final int activity_channel_update_info_detail = R.layout.activity_channel_update_info_detail;
    public static final int activity_geckox_file_preview = R.layout.activity_geckox_file_preview;
}
