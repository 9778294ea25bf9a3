package com.bytedance.android.service.manager.push.notification;

import android.graphics.Bitmap;

import app.pushsdk.image.ImageRequest;

/**
 * Stand-in for the push SDK's type of the host's image downloader (no registry serves that SDK):
 * gives the picture that a request names, or null.
 */
public interface AsyncImageDownloader {
    Bitmap downloadImage(ImageRequest request);
}
