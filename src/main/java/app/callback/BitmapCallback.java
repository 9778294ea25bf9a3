/*
 * Callback that receives a Bitmap result through onResult.
 */
package app.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
  void onResult(Bitmap bitmap);
}
