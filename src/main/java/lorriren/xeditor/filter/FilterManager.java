package lorriren.xeditor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

import com.google.gson.Gson;

import com.obtatec.gallery.filtershow.filters.ImageFilter;
import com.obtatec.gallery.filtershow.filters.ImageFilterEnhanceContrast;
import com.obtatec.gallery.filtershow.filters.ImageFilterEnhanceEdge;
import com.obtatec.gallery.filtershow.filters.ImageFilterEnhanceExposure;
import com.obtatec.gallery.filtershow.filters.ImageFilterEnhanceHighlights;
import com.obtatec.gallery.filtershow.filters.ImageFilterEnhanceHue;
import com.obtatec.gallery.filtershow.filters.ImageFilterEnhanceShadows;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lorriren.App;

/**
 * The enhance tool's adjustments, by id (their order in the panel): exposure, contrast,
 * highlights, shadows, hue and sharpness. Each keeps the progress (0 to 100) it was left at; a
 * progress at its default leaves the photo as it is.
 * It also holds the prettify tool's filters, read by load() from assets/filters.json (a
 * GPUImageFilterTemplate): each list of the template is a group, shown as the category tab of
 * its name, but for "none", which holds the photo as it is ("default").
 */
public class FilterManager {
    private static final FilterManager INSTANCE = new FilterManager();

    private ImageFilter[] filters;
    private int[] defaults;
    private int[] progresses;

    public static FilterManager getInstance() {
        return INSTANCE;
    }

    /** Makes the adjustments once, each at its default progress. */
    public void init(Context context) {
        if (filters != null) {
            return;
        }
        filters = new ImageFilter[]{new ImageFilterEnhanceExposure(), new ImageFilterEnhanceContrast(),
                new ImageFilterEnhanceHighlights(), new ImageFilterEnhanceShadows(), new ImageFilterEnhanceHue(),
                new ImageFilterEnhanceEdge()};
        // the centred adjustments rest at 50, sharpness at 0
        defaults = new int[]{50, 50, 50, 50, 50, 0};
        progresses = defaults.clone();
    }

    public ImageFilter getFilter(int id) {
        init(null);
        return filters[id];
    }

    public int getProgress(int id) {
        init(null);
        return progresses[id];
    }

    public void updateProgress(int id, int progress) {
        init(null);
        progresses[id] = progress;
    }

    public boolean isReset(int id, int progress) {
        init(null);
        return defaults[id] == progress;
    }

    public boolean hasChanges() {
        init(null);
        for (int i = 0; i < filters.length; i++) {
            if (progresses[i] != defaults[i]) {
                return true;
            }
        }
        return false;
    }

    /** All adjustments back to their defaults. */
    public void reset() {
        init(null);
        progresses = defaults.clone();
        for (int i = 0; i < filters.length; i++) {
            filters[i].setProgress(defaults[i]);
        }
    }

    /** Unselects the panel's adjustment items. */
    public void resetSelection(ViewGroup items) {
        for (int i = 0; i < items.getChildCount(); i++) {
            items.getChildAt(i).setSelected(false);
        }
    }

    /**
     * The photo with every changed adjustment but the given one applied, the base that the given
     * one is previewed on; the bitmap itself when no other adjustment is changed.
     */
    public Bitmap applyFilter(Bitmap bitmap, int id) {
        init(null);
        Bitmap result = bitmap;
        for (int i = 0; i < filters.length; i++) {
            if (i != id && progresses[i] != defaults[i]) {
                if (result == bitmap) {
                    result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                filters[i].setProgress(progresses[i]);
                result = filters[i].apply(result);
            }
        }
        return result;
    }

    /** Sharpness works on the whole neighbourhood of each pixel, so it is previewed smaller. */
    public boolean useLowResolution(int id) {
        init(null);
        return filters[id] instanceof ImageFilterEnhanceEdge;
    }

    /** The bitmap scaled down so that its longer side is maxSize; the bitmap itself when it is no larger. */
    public Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** Each filter's group, by filter key. */
    public final Map<String, String> filterGroups = new HashMap<>();
    /** Each group's category key. */
    public final Map<String, String> groupCategories = new HashMap<>();
    private final List<String> filterKeys = new ArrayList<>();
    private final List<String> categories = new ArrayList<>();
    private final Map<String, GPUImageFilterInfo> filterInfos = new HashMap<>();

    /** Reads the filters once. */
    public void load() {
        if (!filterKeys.isEmpty()) {
            return;
        }
        GPUImageFilterTemplate template;
        try (Reader reader = new InputStreamReader(App.getInstance().getAssets().open("filters.json"), "UTF-8")) {
            template = new Gson().fromJson(reader, GPUImageFilterTemplate.class);
        } catch (IOException e) {
            throw new IllegalStateException("filters.json", e);
        }
        addGroup("none", template.none);
        addGroup("selfie", template.selfie);
        addGroup("scenery", template.scenery);
        addGroup("food", template.food);
        addGroup("art", template.art);
        addGroup("style", template.style);
    }

    private void addGroup(String group, List<GPUImageFilterInfo> filters) {
        if (filters == null || filters.isEmpty()) {
            return;
        }
        for (GPUImageFilterInfo info : filters) {
            filterKeys.add(info.id);
            filterInfos.put(info.id, info);
            filterGroups.put(info.id, group);
        }
        if (!"none".equals(group)) {
            categories.add(group);
            groupCategories.put(group, group);
        }
    }

    public List<String> getFilterKeys() {
        return filterKeys;
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getCategoryName(String categoryKey) {
        return Character.toUpperCase(categoryKey.charAt(0)) + categoryKey.substring(1);
    }

    /** The key itself when it names a filter, otherwise "default", the photo as it is. */
    public String resolveKey(String key) {
        return filterInfos.containsKey(key) ? key : "default";
    }

    /** The first filter of the category at this tab position. */
    public String getCategoryFirstKey(int position) {
        String category = categories.get(position);
        for (String key : filterKeys) {
            if (category.equals(groupCategories.get(filterGroups.get(key)))) {
                return key;
            }
        }
        return null;
    }

    /** The filter's name in Chinese under a Chinese locale, else in English; "" for no filter. */
    public String getFilterName(String key) {
        GPUImageFilterInfo info = filterInfos.get(key);
        if (info == null) {
            return "";
        }
        return Locale.getDefault().getLanguage().equals("zh") ? info.nameCH : info.nameEng;
    }

    /** The colour the filter casts over the photo (white leaves it as it is). */
    public int getFilterColor(String key) {
        return Color.parseColor(filterInfos.get(key).bgColor);
    }

    /** The filters of "none" show the photo as it is, with no rendering. */
    public boolean isBuiltInEffect(String key) {
        return "none".equals(filterGroups.get(key));
    }

    /** Every filter of the template is rendered on the phone; none goes to the server. */
    public boolean isOnlineFilter(String key) {
        return false;
    }

    /** An online filter's mode (1: each request gives another result); 0 for the phone's filters. */
    public int getFilterMode(String key) {
        return 0;
    }

    /** An online filter's own loading message; the phone's filters have none. */
    public String getLoadingMessage(String key) {
        return null;
    }
}
