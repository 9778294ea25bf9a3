/*
 * Loads a bitmap for a URL string. It parses the string to a Uri, passes an ImageRequest to the
 * downloader, and returns the downloader's result directly.
 */
package app.push.impl;

import android.graphics.Bitmap;
import android.net.Uri;

import com.bytedance.android.service.manager.push.notification.AsyncImageDownloader;

import app.push.api.ImageLoader2;
import app.pushsdk.image.ImageRequest;

public class ImageLoaderImpl implements ImageLoader2 {

  public AsyncImageDownloader downloader;

  @Override
  public Bitmap loadBitmap(String url) {
    Uri uri = Uri.parse(url);
    return downloader.downloadImage(new ImageRequest(uri, 0, 0, null));
  }
}
