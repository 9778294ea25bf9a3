package lorriren.xeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import lorriren.EditItem;
import lorriren.FilterEditItem;
import lorriren.model.data.Media;
import lorriren.xeditor.plugins.BlingPlugin;
import lorriren.xeditor.plugins.CropPlugin;
import lorriren.xeditor.plugins.EnhancePlugin;
import lorriren.xeditor.plugins.GraffitiPlugin;
import lorriren.xeditor.plugins.MosaicPlugin;
import lorriren.xeditor.plugins.PrettifyPlugin;
import lorriren.xeditor.plugins.TextEditorPlugin;

/**
 * Opens and cancels the editor's tools on the current photo, for the photo the editor was started
 * with, and keeps the settings the tools share (the beauty level, the graffiti colour). The
 * crop, graffiti, mosaic, text, enhance, bling and filter tools run as their plugins over the screen's content; the other tools' plugins
 * (lorriren.xeditor.plugins) are not in the build yet: opening one closes its panel and leaves
 * the photo as it is; cancelling one shows the current photo again.
 */
public class EditorSettings {
    /** The beauty level the beauty tool opens with. */
    public static int beautyLevel;
    /** The colour the graffiti tool opens with, the one it was left at. */
    public static int savedColorIndex;
    /** The mosaic tool's mode and brush size (0 to 3), the ones it was left at. */
    public static int lastMosaicMode;
    public static int lastPaintSize = 2;
    /** The filter tool's position it was last confirmed at, and its online results by reference. */
    public static int filterIndex;
    public static final Map<String, File> filterCache = new HashMap<>();

    private final EditorActivity host;
    private final Media media;
    private final String mediaId;
    private final String mediaPath;
    private final String fromSource;
    private final long[] pictureTags;
    private final boolean selfie;
    private CropPlugin cropPlugin;
    private GraffitiPlugin graffitiPlugin;
    private MosaicPlugin mosaicPlugin;
    private TextEditorPlugin textPlugin;
    private EnhancePlugin enhancePlugin;
    private BlingPlugin blingPlugin;
    private final EditItem defaultAction;
    private PrettifyPlugin prettifyPlugin;

    public EditorSettings(EditorActivity host, String fromSource, Media media, String mediaId, String previewPath,
                          String mediaPath, long[] pictureTags, EditItem defaultAction, boolean selfie, Bundle savedState) {
        this.host = host;
        this.media = media;
        this.mediaId = mediaId;
        this.mediaPath = mediaPath;
        this.fromSource = fromSource;
        this.pictureTags = pictureTags;
        this.selfie = selfie;
        this.defaultAction = defaultAction;
    }

    private void open(Bitmap bitmap) {
        host.closeToolPanel();
    }

    private void cancel() {
        host.restoreCurrentImage();
        host.closeToolPanel();
    }

    public void openBeauty(Bitmap bitmap) {
        open(bitmap);
    }

    /** tag is the temp file of the current photo, or null while it is unedited. */
    public void openFilter(Bitmap bitmap, String tag) {
        prettifyPlugin = new PrettifyPlugin(host, fromSource, media, mediaId, host, pictureTags,
                defaultAction instanceof FilterEditItem ? (FilterEditItem) defaultAction : null, false,
                tag != null ? tag : mediaPath, bitmap);
        prettifyPlugin.createView(host.getLayoutInflater(), (ViewGroup) host.findViewById(R.id.editor_content), null);
        prettifyPlugin.show(bitmap);
    }

    public void openCrop(Bitmap bitmap) {
        cropPlugin = new CropPlugin(mediaId, host, fromSource);
        cropPlugin.createView(host.getLayoutInflater(), (ViewGroup) host.findViewById(R.id.editor_content), null);
        cropPlugin.setOriginalBitmap(bitmap);
    }

    public void openMosaic(Bitmap bitmap) {
        mosaicPlugin = new MosaicPlugin(mediaId, fromSource, pictureTags, selfie, host);
        mosaicPlugin.createView(host.getLayoutInflater(), (ViewGroup) host.findViewById(R.id.editor_content), null);
        mosaicPlugin.enter(bitmap);
    }

    public void openBling(Bitmap bitmap, String tag) {
        blingPlugin = new BlingPlugin(fromSource, media, "", host, "", "");
        blingPlugin.createView(host.getLayoutInflater(), (ViewGroup) host.findViewById(R.id.editor_content), null);
        blingPlugin.setOriginalBitmap(bitmap);
    }

    public void openGraffiti(Bitmap bitmap) {
        graffitiPlugin = new GraffitiPlugin(mediaId, mediaPath, host);
        graffitiPlugin.createView(host.getLayoutInflater(), (ViewGroup) host.findViewById(R.id.editor_content), null);
        graffitiPlugin.setSourceBitmap(bitmap);
    }

    public void openText(Bitmap bitmap) {
        textPlugin = new TextEditorPlugin(mediaId, mediaPath, host);
        textPlugin.createView(host.getLayoutInflater(), (ViewGroup) host.findViewById(R.id.editor_content), null);
        textPlugin.loadBitmap(bitmap);
    }

    public void openEnhance(Bitmap bitmap) {
        enhancePlugin = new EnhancePlugin("enhance", "", host);
        enhancePlugin.createView(host.getLayoutInflater(), (ViewGroup) host.findViewById(R.id.editor_content), null);
        enhancePlugin.setSourceBitmap(bitmap);
    }

    public void cancelBeauty() {
        cancel();
    }

    public void cancelFilter() {
        if (prettifyPlugin != null) {
            prettifyPlugin.dismiss();
        } else {
            cancel();
        }
    }

    public void cancelCrop() {
        if (cropPlugin != null) {
            cropPlugin.dismiss();
        } else {
            cancel();
        }
    }

    public void cancelMosaic() {
        if (mosaicPlugin != null) {
            mosaicPlugin.dismiss();
        } else {
            cancel();
        }
    }

    public void cancelBling() {
        if (blingPlugin != null) {
            blingPlugin.dismiss();
        } else {
            cancel();
        }
    }

    public void cancelGraffiti() {
        if (graffitiPlugin != null) {
            graffitiPlugin.dismiss();
        } else {
            cancel();
        }
    }

    public void cancelText() {
        if (textPlugin != null) {
            textPlugin.dismiss();
        } else {
            cancel();
        }
    }

    public void cancelEnhance() {
        if (enhancePlugin != null) {
            enhancePlugin.dismiss();
        } else {
            cancel();
        }
    }

    /** The result of a screen a tool started (request 105): the text tool's caption editor. */
    public void handleResult(int resultCode, Intent data) {
        if (textPlugin != null) {
            textPlugin.handleActivityResult(resultCode, data);
        }
    }

    public void release() {
        if (cropPlugin != null) {
            cropPlugin.release();
        }
        if (graffitiPlugin != null) {
            graffitiPlugin.release();
        }
        if (mosaicPlugin != null) {
            mosaicPlugin.release();
        }
        if (textPlugin != null) {
            textPlugin.release();
        }
        if (enhancePlugin != null) {
            enhancePlugin.release();
        }
        if (blingPlugin != null) {
            blingPlugin.release();
        }
        if (prettifyPlugin != null) {
            prettifyPlugin.release();
        }
    }
}
