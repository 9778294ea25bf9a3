package lorriren.presentation.module.proxy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.bumptech.glide.load.m;
import com.bumptech.glide.load.resource.bitmap.f;

import lorriren.cgs;
import lorriren.clk;
import lorriren.clw;
import lorriren.model.data.Media;
import lorriren.model.data.Card;

public interface XeditorProxy extends IProvider {
    clk<Integer> showEditorHelpDialog(Activity activity);

    /**
     * Same shape as FeedProxy.fromAsync; fs may be empty and then arrives as an empty array.
     */
    clk<m<Bitmap>> loadTransformationFromAsync(Context context, Card.StickerData data, f... fs);

    void gotoHelp(Activity activity);

    clk<Boolean> showExitEditDialog(Activity activity);

    cgs provideMediaImageHttpClient();

    boolean isWXAppInstalled();

    void gotoSessionCategory(Activity activity);

    /**
     * cancel, classic and tag are all Strings matched by position only.
     */
    clw<Integer> provideShareClickAction(Activity activity, String cancel, Media poster, String classic, String tag);

    clk<Boolean> stickersNotAllowLocalMedia(Context context, int requestCode);
}
