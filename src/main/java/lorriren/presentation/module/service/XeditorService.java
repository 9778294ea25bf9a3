/*
 * An editor contract that ARouter can supply through IProvider, with shared String keys and an int
 * constant. createFilterForType and addFaceBeautificationFilter return untyped Object values,
 * which applyFilterAndReleaseFilter and addFaceBeautificationFilter accept back.
 */
package lorriren.presentation.module.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.android.arouter.facade.template.IProvider;

import lorriren.model.data.Sticker;

import java.util.List;
import java.util.Map;

public interface XeditorService extends IProvider {
    /**
     * Interface fields are implicitly public static final, so these keys are compile-time
     * constants inlined into every class that uses them.
     */
    String CARD_ID = "card_id";
    String MEDIA_ID = "media_id";
    String MEDIA_KEY = "media_key";
    String MEDIA_PATH = "media_path";
    String PICTURE_TAGS = "picture_tags";
    String SAVE_DIR = "save_dir";
    /**
     * The value is is_origin_image, which differs from the constant name; anything reading the key
     * sees only that value.
     */
    String IS_EDITOR_IMAGE = "is_origin_image";
    String DEFAULT_ACTIONS = "default_actions";
    String DISPLAY_IMAGE_MARGIN_TOP = "display_image_margin_top";
    String BOTTOM_HEIGHT = "bottom_height";
    String RESULT_PATH = "result_path";
    String RESULT_WIDTH = "result_width";
    String RESULT_HEIGHT = "result_height";
    String RESULT_URI = "result_uri";
    String PREVIEW_PATH = "preview_path";
    String RESULT_LOCAL_ID = "result_local_id";
    String IF_SELFIE = "if_selfie";
    String DEFAULT = "default";

    int REQUEST_EDIT = 5;

    Bitmap addStickers(Bitmap originBitmapParam, Bitmap resultBitmapParam, int width, int height, List<Sticker> stickers, Map<String, Bitmap> stickerBitmaps);

    Object createFilterForType(String type, float effectTag);

    Bitmap applyFilterAndReleaseFilter(Object filter, Object glImageFilter, Bitmap src, boolean release);

    boolean hasBoard(List<Sticker> stickers);

    /**
     * The Map<String, Bitmap> result has the same type as the stickerBitmaps argument of
     * addStickers.
     */
    Map<String, Bitmap> prepareStickersBlocked(Context context, List<Sticker> stickers);

    String getFilter(String name);

    Object addFaceBeautificationFilter(Object filter, float alpha);

    Object getAutoBeauty(Context context, Bitmap bitmap, float name);

    Object getAutoFaceBeauty(Context context, Bitmap bitmap, float name);
}
