/*
 * Stand-in for the video editing SDK's image canvas (no registry serves that SDK; its renderer is
 * not rebuilt): it draws nothing. It keeps the layers and stickers it is given, with each layer's
 * size read from its image file, and hands the preview surface's life cycle to the listener. Saving
 * writes the first layer's picture as it is.
 */
package com.ss.android.vesdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VEImage {
    public interface OnLayerAddListener {
        void onLayerAdded();
    }

    public interface OnLayerReplaceListener {
        void onLayerReplace();
    }

    public static class VELayerParams {
        public final String path;
        public float width;
        public float height;
        public float scale = 1f;

        VELayerParams(String path) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            this.path = path;
            this.width = Math.max(bounds.outWidth, 0);
            this.height = Math.max(bounds.outHeight, 0);
        }
    }

    private final SurfaceView surfaceView;
    private final VESurfaceCallback surfaceCallback;
    private final List<VELayerParams> layers = new ArrayList<>();
    private final List<String> stickers = new ArrayList<>();
    private final Map<String, String> stickerFilters = new HashMap<>();

    public VEImage(SurfaceView surfaceView, VESurfaceCallback.SurfaceListener listener) {
        this.surfaceView = surfaceView;
        this.surfaceCallback = new VESurfaceCallback(listener);
        surfaceView.getHolder().addCallback(surfaceCallback);
    }

    public void init(int width, int height) {
    }

    public void addNewLayer(String path, int index, OnLayerAddListener listener) {
        layers.add(Math.min(index, layers.size()), new VELayerParams(path));
        listener.onLayerAdded();
    }

    public void replaceLayer(String path, int index, OnLayerReplaceListener listener) {
        layers.set(index, new VELayerParams(path));
        listener.onLayerReplace();
    }

    /** The first layer's parameters, or null while there is none. */
    public VELayerParams queryLayerParams() {
        return layers.isEmpty() ? null : layers.get(0);
    }

    public int addImageSticker(String path, float x, float y, float width, float height) {
        stickers.add(path);
        return stickers.size() - 1;
    }

    public void doScale(String name, float scaleX, float scaleY, float pivotX, float pivotY) {
        if (!layers.isEmpty()) {
            layers.get(0).scale = scaleX;
        }
    }

    public void doRenderLayerQueue() {
    }

    /** Keeps the effect package at path as the sticker filter of that name. */
    public void setStickerFilter(String name, String path) {
        stickerFilters.put(name, path);
    }

    public void requestRenderAlgorithm() {
    }

    public void doRenderEffect() {
    }

    /**
     * Writes the first layer's picture to path as a JPEG (no effect is drawn on it): 0 when it was
     * written, -1 with no layer or when it can't be read or written.
     */
    public int executeSaveCurrentImage(String path) {
        VELayerParams layer = queryLayerParams();
        Bitmap bitmap = layer == null ? null : BitmapFactory.decodeFile(layer.path);
        if (bitmap == null) {
            return -1;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    public void destory() {
        surfaceView.getHolder().removeCallback(surfaceCallback);
        layers.clear();
        stickers.clear();
        stickerFilters.clear();
    }
}
