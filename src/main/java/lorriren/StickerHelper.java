package lorriren;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorriren.model.data.Sticker;

/**
 * Draws stickers on a photo. A sticker's picture is the file named by its id in the app's sticker
 * directory (files/stickers/ID.png); each one found is drawn in the middle, a third of the photo's
 * width wide.
 */
public class StickerHelper {
    private final File dir;

    public StickerHelper(Context context) {
        dir = new File(context.getFilesDir(), "stickers");
    }

    /** A copy of the photo with the stickers on it; the photo itself is left as it is. */
    public Bitmap apply(Bitmap photo, List<Sticker> stickers) {
        Map<String, Bitmap> pictures = loadPictures(stickers);
        Bitmap result = compose(photo, stickers, pictures);
        for (Bitmap picture : pictures.values()) {
            picture.recycle();
        }
        return result;
    }

    /** The pictures of the stickers, by id; a sticker whose file is missing has none. */
    public Map<String, Bitmap> loadPictures(List<Sticker> stickers) {
        Map<String, Bitmap> pictures = new HashMap<>();
        for (Sticker sticker : stickers) {
            Bitmap picture = BitmapFactory.decodeFile(new File(dir, sticker.id + ".png").getPath());
            if (picture != null) {
                pictures.put(sticker.id, picture);
            }
        }
        return pictures;
    }

    /** A copy of the photo with each sticker that has a picture drawn on it. */
    public Bitmap compose(Bitmap photo, List<Sticker> stickers, Map<String, Bitmap> pictures) {
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (Sticker sticker : stickers) {
            Bitmap picture = pictures.get(sticker.id);
            if (picture == null) {
                continue;
            }
            float width = result.getWidth() / 3f;
            float height = width * picture.getHeight() / picture.getWidth();
            float left = (result.getWidth() - width) / 2;
            float top = (result.getHeight() - height) / 2;
            canvas.drawBitmap(picture, null, new RectF(left, top, left + width, top + height), null);
        }
        return result;
    }
}
