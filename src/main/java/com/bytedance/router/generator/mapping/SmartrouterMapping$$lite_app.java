/*
 * Fills a route table supplied by the caller, mapping each path string to the fully qualified name
 * of the activity class that opens for it. The method only puts entries. It never clears the map
 * or checks for existing keys, so if the same path is put again, the later class name replaces the
 * earlier one.
 */
package com.bytedance.router.generator.mapping;

import com.bytedance.router.IMappingInitializer;

import java.util.Map;

public final class SmartrouterMapping$$lite_app implements IMappingInitializer {
    @Override
    public void init(Map<String, String> map) {
        map.put("//secure", "cn.lorriren.lite.ui.secure.SecureSpaceActivity");
        // Six paths (path, location, video, screenshot, gif and recycler) all resolve to the same
        // TypePhotosActivity, so the class name alone cannot tell which of these routes was
        // requested.
        map.put("//photos/path", "cn.lorriren.lite.ui.TypePhotosActivity");
        map.put("//secure/reset", "cn.lorriren.lite.ui.secure.ResetPasswordActivity");
        map.put("//secure/unlock", "cn.lorriren.lite.ui.secure.UnlockActivity");
        map.put("//secure/setting", "cn.lorriren.lite.ui.secure.PrivacySettingsActivity");
        // The album, tag and people paths share TagPhotosActivity in the same way.
        map.put("//photos/album", "cn.lorriren.lite.ui.TagPhotosActivity");
        map.put("//photos/location", "cn.lorriren.lite.ui.TypePhotosActivity");
        map.put("//photos/video", "cn.lorriren.lite.ui.TypePhotosActivity");
        map.put("//photos/screenshot", "cn.lorriren.lite.ui.TypePhotosActivity");
        map.put("//photos/tag", "cn.lorriren.lite.ui.TagPhotosActivity");
        map.put("//photos/people", "cn.lorriren.lite.ui.TagPhotosActivity");
        map.put("//people/mark", "cn.lorriren.presentation.ui.people.PeopleMarkActivity");
        // This key extends "//people/mark" with an "/android8" segment but maps to its own
        // separate class, so each variant must be listed explicitly.
        map.put("//people/mark/android8", "cn.lorriren.presentation.ui.people.Android8PeopleMarkActivity");
        map.put("//photos/gif", "cn.lorriren.lite.ui.TypePhotosActivity");
        map.put("//photos/recycler", "cn.lorriren.lite.ui.TypePhotosActivity");
        map.put("//invite/inviteBeforeLogin", "cn.lorriren.lite.ui.share.InviteBeforeLoginActivity");
        map.put("//othersclean/screenshot", "cn.lorriren.lite.ep5.ui.brineto.othersclean.OthersCleanActivity");
        // Both demoPhoto routes point at classes in a debugpage package.
        map.put("//demoPhoto/view", "cn.lorriren.appcommon.debugpage.photo.AssetBigViewActivity");
        map.put("//demoPhoto/detail", "cn.lorriren.appcommon.debugpage.photo.AssetEntryDetailActivity");
        map.put("//mv/preview", "cn.lorriren.inspirecreativity.ui.mv.MvPlayActivity");
        map.put("//template/preview", "cn.lorriren.inspirecreativity.ui.template.TemplatePreviewActivity");
    }
}
