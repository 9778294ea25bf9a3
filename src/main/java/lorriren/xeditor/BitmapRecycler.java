package lorriren.xeditor;

import android.graphics.Bitmap;

/** Frees a bitmap that the photo view no longer shows. */
class BitmapRecycler implements Runnable {
    final Bitmap bitmap;

    BitmapRecycler(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        EditorActivity.recycleBitmap(bitmap);
    }
}
