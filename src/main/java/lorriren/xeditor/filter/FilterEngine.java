package lorriren.xeditor.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

/**
 * The prettify tool's filters: the ids in highLights are the ones the list marks as new, and a
 * preview engine renders for the preview only. They are FilterManager's filters, in its order;
 * each casts its colour over the photo.
 */
public class FilterEngine implements FilterSource {
    private final long[] highLights;
    private final boolean isPreview;

    public FilterEngine(long[] highLights, boolean isPreview) {
        this.highLights = highLights;
        this.isPreview = isPreview;
    }

    @Override
    public int getFilterCount() {
        return FilterManager.getInstance().getFilterKeys().size();
    }

    @Override
    public String getFilterKey(int position) {
        return FilterManager.getInstance().getFilterKeys().get(position);
    }

    @Override
    public String getFilterName(int position) {
        return FilterManager.getInstance().getFilterName(getFilterKey(position));
    }

    @Override
    public Bitmap render(int position, Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new LightingColorFilter(FilterManager.getInstance().getFilterColor(getFilterKey(position)), 0));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
