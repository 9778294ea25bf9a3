/*
 * Implements the editor module's proxy, which the router finds under its route path. The dialog
 * methods wrap a dialog in an Observable that emits the user's answer, and the navigation methods
 * start activities from the given Activity. The share method returns a click handler that builds a
 * send intent for the poster's local file and sends it to a fixed app component or to the system
 * chooser. Several methods give fixed results and take no part in this flow.
 */
package lorriren.presentation.module.proxy.impl;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.squareup.okhttp.OkHttpClient;
import java.io.File;

import lorriren.DialogHelper;
import lorriren.Navigator;
import lorriren.ShareComponents;
import lorriren.activity.FeedbackActivity;
import lorriren.model.data.Card;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.presentation.module.proxy.XeditorProxy;
import rx.Observable;
import rx.functions.Action1;
import tc.lorriren.R;

/** The editor module's proxy: the editor's more-menu, its help and its leave-without-saving question. */
@Route(path = "/xeditor/proxy")
public class XeditorProxyImpl implements XeditorProxy {
    /**
     * The router's provider setup hook; this proxy keeps no state, so it has nothing to set up.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Observable.create runs its body once per subscriber, so each subscription builds and shows a
     * new dialog.
     */
    @Override
    public Observable<Integer> showEditorHelpDialog(Activity activity) {
        /* Emits the type of the picked entry (0: help), then completes. */
        return Observable.create(subscriber -> new MaterialDialog.Builder(activity)
                .items(activity.getString(R.string.editor_help))
                .itemsCallback((dialog, view, which, text) -> {
                    // which is the position of the tapped item, and the list has one entry. A
                    // dialog closed without a tap emits nothing.
                    subscriber.onNext(which);
                    // Completing after the first pick gives each subscriber exactly one value.
                    subscriber.onCompleted();
                })
                .show());
    }

    @Override
    public Observable<Transformation<Bitmap>> loadTransformationFromAsync(Context context, Card.StickerData data, BitmapTransformation... fs) {
        return null;
    }

    @Override
    public void gotoHelp(Activity activity) {
        // Help opens the feedback screen, on top of the editor.
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    @Override
    public Observable<Boolean> showExitEditDialog(Activity activity) {
        // Returns DialogHelper's shared confirm dialog unchanged, so its Boolean means whatever
        // that helper emits.
        return DialogHelper.createConfirmDialog(activity);
    }

    @Override
    public OkHttpClient provideMediaImageHttpClient() {
        return null;
    }

    @Override
    public boolean isWXAppInstalled() {
        return false;
    }

    /** The home screen, which the share step's home button goes back to. */
    @Override
    public void gotoSessionCategory(Activity activity) {
        Navigator.openMain(activity);
    }

    /**
     * Sends the saved photo to the platform of the picked share icon (0 WeChat, 1 Moments, 2 QQ,
     * 3 Qzone), or through the system's chooser for any other icon.
     */
    @Override
    public Action1<Integer> provideShareClickAction(Activity activity, String cancel, Media poster, String classic, String tag) {
        // Runs on each tap on a share icon, and position is the index of that icon.
        return position -> {
            // Precondition: poster must be a LocalMedia; any other Media throws ClassCastException
            // when an icon is tapped.
            File file = new File(((LocalMedia) poster).localPath);
            // The authority is the package name plus ".fileprovider" (for package a.b,
            // "a.b.fileprovider"). It must match a provider declared in the manifest, or
            // getUriForFile throws. The read-grant flag lets the receiving app open the content
            // URI.
            Intent intent = new Intent(Intent.ACTION_SEND).setType(poster.getMime())
                    .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A null component means the icon maps to no fixed app.
            ComponentName component = ShareComponents.componentOf(position);
            // A null component sends the intent to the chooser, which has no title.
            activity.startActivity(component != null ? intent.setComponent(component) : Intent.createChooser(intent, null));
        };
    }

    @Override
    public Observable<Boolean> stickersNotAllowLocalMedia(Context context, int requestCode) {
        return null;
    }
}
