package app.res2;

import tc.lorriren.R;

/**
 * The layout ids that the newer code names, each the layout of that name in the one resource table
 * (fields are added as their users come into the build: {@code public static final int x = R.layout.x;}).
 */
public final class LayoutIds {
    public static final int activity_people_cover_pick = R.layout.activity_people_cover_pick;
    public static final int item_recognized_face = R.layout.item_recognized_face;
    public static final int md_join_share_space = R.layout.md_join_share_space;
    public static final int effect_image_preview_activity = R.layout.effect_image_preview_activity;
    public static final int activity_mv_play = R.layout.activity_mv_play;
    public static final int activity_template_preview = R.layout.activity_template_preview;
    public static final int item_tik_tok = R.layout.item_tik_tok;
    public static final int template_info_view = R.layout.template_info_view;
    public static final int ep5_search_people = R.layout.ep5_search_people;
    public static final int smart_album_people_photo = R.layout.smart_album_people_photo;
    public static final int delete_cofirm_dialog_view = R.layout.delete_cofirm_dialog_view;
    public static final int layout_fragment_preview_asset_detail = R.layout.layout_fragment_preview_asset_detail;
    public static final int fragment_abs = R.layout.fragment_abs;
    public static final int layout_base_content = R.layout.layout_base_content;
    public static final int layout_toolbar_check_icon = R.layout.layout_toolbar_check_icon;
    public static final int category_list_activity = R.layout.category_list_activity;
    public static final int location_list_activity = R.layout.location_list_activity;
    public static final int ep5_bubble = R.layout.ep5_bubble;
    public static final int grid_item_image = R.layout.grid_item_image;
    public static final int item_media_section = R.layout.item_media_section;
    public static final int activity_web_with_back = R.layout.activity_web_with_back;
    public static final int item_inline_bottom_share = R.layout.item_inline_bottom_share;
    public static final int item_inline_bottom_share_tiny = R.layout.item_inline_bottom_share_tiny;
    public static final int layout_inline_bottom_share_bar = R.layout.layout_inline_bottom_share_bar;
    public static final int activity_effect_image_more = R.layout.activity_effect_image_more;
    public static final int layout_preview_asset_detail = R.layout.layout_preview_asset_detail;
    public static final int layout_preview_asset_detail_fragment = R.layout.layout_preview_asset_detail_fragment;
    public static final int layout_feed_comment_detail = R.layout.layout_feed_comments_detail;
    public static final int layout_preview_image_scene = R.layout.layout_preview_image_scene;
    public static final int layout_preview_big_image = R.layout.layout_preview_big_image;
    public static final int peoples_activity = R.layout.peoples_activity;
    public static final int peoples_fragment = R.layout.peoples_fragment;
    public static final int people_photo = R.layout.people_photo;
    public static final int people_mark_activity = R.layout.people_mark_activity;
    public static final int layout_item_people_relation = R.layout.layout_item_people_relation;
    public static final int dialog_add_media_bottom_sheet = R.layout.dialog_add_media_bottom_sheet;
    public static final int expand_list_view_item_group = R.layout.expand_list_view_item_group;
    public static final int expand_list_view_item_child = R.layout.expand_list_view_item_child;
    public static final int activity_peoples = R.layout.activity_peoples;
    public static final int grid_item_people = R.layout.grid_item_people;
    public static final int activity_asset_entry_detail = R.layout.activity_asset_entry_detail;
    public static final int layout_btn_section_backup = R.layout.layout_btn_section_backup;
    public static final int view_auto_backup_switch = R.layout.view_auto_backup_switch;
    public static final int item_pick_list_expand = R.layout.item_pick_list_expand;
    public static final int item_pick_edit_asset = R.layout.item_pick_edit_asset;
    public static final int grid_item_image_for_pick = R.layout.grid_item_image_for_pick;
    public static final int view_people_header = R.layout.view_people_header;
    public static final int grid_item_image_cover = R.layout.grid_item_image_cover;
    public static final int pick_activity = R.layout.pick_activity;
    public static final int toolbar_pick = R.layout.toolbar_pick;
}
