/*
 * An editor contract that ARouter can supply through IProvider, pairing two boolean checks on a
 * Media with two void calls that take an Activity and a Media.
 */
package lorriren.presentation.module.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import lorriren.model.data.Media;

public interface GioneeEditorService extends IProvider {
    void gotoEditor(Activity activity, Media media);

    boolean isSupportBeautify(Media media);

    boolean isSupportTuya(Media media);

    void gotoTuya(Activity activity, Media media);
}
