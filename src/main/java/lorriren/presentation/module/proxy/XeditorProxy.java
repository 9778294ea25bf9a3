/*
 * ARouter service for the editor, with help and exit dialogs reported through Observables,
 * navigation calls, an asynchronously loaded sticker Transformation, and a factory for a share
 * click handler.
 */
package lorriren.presentation.module.proxy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.squareup.okhttp.OkHttpClient;
import rx.Observable;
import rx.functions.Action1;
import lorriren.model.data.Media;
import lorriren.model.data.Card;

public interface XeditorProxy extends IProvider {
    Observable<Integer> showEditorHelpDialog(Activity activity);

    /**
     * Same parameter list as FeedProxy.fromAsync under another name, so a class implementing both
     * needs two methods.
     */
    Observable<Transformation<Bitmap>> loadTransformationFromAsync(Context context, Card.StickerData data, BitmapTransformation... fs);

    void gotoHelp(Activity activity);

    Observable<Boolean> showExitEditDialog(Activity activity);

    OkHttpClient provideMediaImageHttpClient();

    boolean isWXAppInstalled();

    void gotoSessionCategory(Activity activity);

    /**
     * cancel, classic and tag are all Strings, so only their order tells them apart.
     */
    Action1<Integer> provideShareClickAction(Activity activity, String cancel, Media poster, String classic, String tag);

    Observable<Boolean> stickersNotAllowLocalMedia(Context context, int requestCode);
}
