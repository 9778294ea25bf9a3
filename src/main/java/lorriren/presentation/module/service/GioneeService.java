package lorriren.presentation.module.service;

import android.app.Activity;
import android.content.Context;
import androidx.core.util.Pair;

import com.alibaba.android.arouter.facade.template.IProvider;

import rx.Observable;
import lorriren.model.data.Media;

public interface GioneeService extends IProvider {
    /**
     * The result arrives through Observable as a Pair of a String and an Integer rather than as a
     * direct return.
     */
    Observable<Pair<String, Integer>> createOrRenameAlbum(Context context, String albumId, int mediaType,
      String template, String countryName, boolean isAiCam);

    void gotoViewFyuse(Activity activity, Media media);
}
