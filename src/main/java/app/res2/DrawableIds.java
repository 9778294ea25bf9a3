package app.res2;

import tc.lorriren.R;

/**
 * The drawable ids that the newer code names, each the drawable of that name in the one resource table
 * (fields are added as their users come into the build: {@code public static final int x = R.drawable.x;}).
 */
public final class DrawableIds {
    public static final int bg_asset_filter_checked_item = R.drawable.bg_asset_filter_checked_item;
    public static final int bg_asset_filter_unchecked_item = R.drawable.bg_asset_filter_unchecked_item;
    public static final int share_space_default_cover = R.drawable.share_space_default_cover;
    public static final int bg_white_top_radius = R.drawable.bg_white_top_radius;
    public static final int ic_asset_filter_checked_icon = R.drawable.ic_asset_filter_checked_icon;
    public static final int ic_add_to_album = R.drawable.ic_add_to_album;
    public static final int ic_add_to_space = R.drawable.ic_add_to_space;
    public static final int ic_decrypt = R.drawable.ic_decrypt;
    public static final int ic_delete = R.drawable.ic_delete;
    public static final int ic_download = R.drawable.ic_download;
    public static final int ic_edit = R.drawable.ic_edit;
    public static final int ic_encrypt = R.drawable.ic_encrypt;
    public static final int ic_favorite = R.drawable.ic_favorite;
    public static final int ic_has_download = R.drawable.ic_has_download;
    public static final int ic_hidden = R.drawable.ic_hidden;
    public static final int ic_is_favorite = R.drawable.ic_is_favorite;
    public static final int ic_photo_movie = R.drawable.ic_photo_movie;
    public static final int ic_remove_from = R.drawable.ic_remove_from;
    public static final int ic_unhidden = R.drawable.ic_unhidden;
    public static final int ic_no_data = R.drawable.ic_no_data;
    public static final int media_check = R.drawable.media_check;
    public static final int ic_transmiting_up = R.drawable.ic_transmiting_up;
    public static final int ic_transmiting_down = R.drawable.ic_transmiting_down;
    public static final int ic_transmiting_up_down = R.drawable.ic_transmiting_up_down;
    public static final int ic_data_syncing = R.drawable.ic_data_syncing;
    public static final int ic_holding = R.drawable.ic_holding;
    public static final int ic_cloud_quota_not_enough = R.drawable.ic_cloud_quota_not_enough;
    public static final int ic_transmit_err = R.drawable.ic_transmit_err;
    public static final int ic_auto_backup_disabled = R.drawable.ic_auto_backup_disabled;
    public static final int ic_transmit_done = R.drawable.ic_transmit_done;
    public static final int ic_bubble_icon_backup = R.drawable.ic_bubble_icon_backup;
    public static final int ic_bubble_icon_vip = R.drawable.ic_bubble_icon_vip;
    public static final int ic_save_to_phone_white = R.drawable.ic_save_to_phone_white;
    public static final int ic_save_to_phone = R.drawable.ic_save_to_phone;
    public static final int icon_share_to_douyin = R.drawable.icon_share_to_douyin;
    public static final int icon_weixin = R.drawable.icon_weixin;
    public static final int icon_qq = R.drawable.icon_qq;
    public static final int ic_preivew_info_storage_has = R.drawable.ic_preivew_info_storage_has;
    public static final int ic_preview_info_storage_no = R.drawable.ic_preview_info_storage_no;
    public static final int people_bg = R.drawable.people_bg;
    public static final int ic_add = R.drawable.ic_add;
    public static final int ic_collections = R.drawable.ic_collections;
    public static final int media_bg = R.drawable.media_bg;
}
