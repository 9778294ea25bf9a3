package app.mission.ui;

import tc.lorriren.R;

/**
 * The layout ids that the mission screens name, each the layout of that name in the one resource table.
 */
public final class LayoutRes {
    public static final int item_vip_mission_desc = R.layout.item_vip_mission_desc;
    public static final int item_newbie_rv = R.layout.item_newbie_rv;
    public static final int layout_pop_window_claimed = R.layout.layout_pop_window_claimed;
    public static final int layout_mission_container = R.layout.layout_mission_container;

    private LayoutRes() {
    }
}
