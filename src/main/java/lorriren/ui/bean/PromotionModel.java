package lorriren.ui.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import lorriren.model.api.response.NPromotionConfig;
import lorriren.model.data.PromotionEvent;

/**
 * The promotions kept in the app's preferences as the JSON of an {@link NPromotionConfig}, and which
 * one an area shows.
 */
public class PromotionModel {
    static final String PREFS = "promotion";
    static final String KEY_CONFIG = "config";

    private final SharedPreferences prefs;

    public PromotionModel(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The placement in the area of the weightiest event whose placement there has not yet been shown
     * its most times, with that event; null when there is none.
     */
    public Pair<PromotionEvent, PromotionEvent.Placement> findPromotion(PromotionEvent.Area area) {
        NPromotionConfig config = NPromotionConfig.fromJson(prefs.getString(KEY_CONFIG, null));
        Pair<PromotionEvent, PromotionEvent.Placement> found = null;
        if (config.events == null) {
            return null;
        }
        for (PromotionEvent event : config.events) {
            if (event.placements == null || (found != null && found.first.weight >= event.weight)) {
                continue;
            }
            for (PromotionEvent.Placement placement : event.placements) {
                if (placement.area == area && placement.displayedTimes < placement.maxDisplayTimes) {
                    found = Pair.create(event, placement);
                    break;
                }
            }
        }
        return found;
    }
}
